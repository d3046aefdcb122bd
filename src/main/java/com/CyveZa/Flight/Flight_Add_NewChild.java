/*
 * Screen for adding a child passenger. The first and last names are typed, while age and gender
 * come from two spinners whose listeners store the selected text. Done requires both names, then
 * returns the names, age and gender to the caller with result code 2 and finishes; a missing name
 * shows a toast instead. The back arrow finishes the screen with no result.
 */
package com.CyveZa.Flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.CyveZa.R;

public class Flight_Add_NewChild extends AppCompatActivity {

    EditText firstname,lastname;
    Button done;
    /**
     * The text last picked in each spinner. Each is null until that spinner's listener runs and
     * goes into the result as it is.
     */
    String gender_text,age_text;
    Spinner age,gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_add_newchild);

        Toolbar toolbar_child = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar_child);
        getSupportActionBar().setTitle("Add Child");
        toolbar_child.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar_child.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Flight_Add_NewChild.this.finish();
            }
        });

        //findviewById
        firstname=(EditText)findViewById(R.id.first_name);
        lastname=(EditText)findViewById(R.id.lastname);
        // Age is a spinner here rather than a text field as on the adult screen, so it gets no
        // empty check.
        age=(Spinner) findViewById(R.id.age);
        gender=(Spinner) findViewById(R.id.gender);
        done=(Button)  findViewById(R.id.done);

        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               gender_text = gender.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        age.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                age_text = age.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the names are checked, first name and then last name. Text made only of
                // spaces passes, because only emptiness is tested.
                if(firstname.getText().toString().compareTo("")!=0&&firstname.getText().toString().length()!=0){

                    if(lastname.getText().toString().compareTo("")!=0&&lastname.getText().toString().length()!=0){

                        Intent intent = new Intent();
                        intent.putExtra("firstname",firstname.getText().toString());
                        intent.putExtra("lastname",lastname.getText().toString());
                        intent.putExtra("age",age_text);
                        intent.putExtra("gender",gender_text);
                        // Result code 2 separates a child from the adult screen's code 1 for the
                        // caller.
                        setResult(2,intent);
                        finish();
                    } else {
                        Toast.makeText(Flight_Add_NewChild.this, "please enter your last name", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(Flight_Add_NewChild.this, "please enter your first name", Toast.LENGTH_SHORT).show();
                }



            }
        });

    }
}
