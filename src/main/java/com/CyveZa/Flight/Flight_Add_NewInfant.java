/*
 * Collects an infant passenger's first and last name, plus age and gender from two spinners, and
 * hands them back to the activity that started this one for a result. The spinner listeners cache
 * each choice in fields as it changes. The Done handler checks both names before packing
 * everything into the result Intent with code 3 and closing. The toolbar back arrow closes the
 * screen without setting a result.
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

public class Flight_Add_NewInfant extends AppCompatActivity {
    EditText  firstname, lastname;
    Spinner age, gender;
    /**
     * Latest spinner choices as text; each stays null until its spinner reports a selection, and
     * is sent in that state.
     */
    String gender_text,age_text;
    Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_add_newinfant);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add Infant");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here sets no result, so the caller gets the default canceled outcome.
                finish();
            }
        });



        firstname=findViewById(R.id.first_name);
        lastname=findViewById(R.id.lastname);
        age=findViewById(R.id.age);
        gender=findViewById(R.id.gender);
        done=findViewById(R.id.done);


        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                gender_text = gender.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        age.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                age_text = age.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First name is checked before last name, so with both blank only the first-name
                // prompt appears; an empty string counts as missing.
                if (firstname.getText().toString().compareTo("") != 0 && firstname.getText().toString().length() != 0) {
                    if (lastname.getText().toString().compareTo("") != 0 && lastname.getText().toString().length() != 0) {
                        Intent intent =new Intent();
                        intent.putExtra("firstname",firstname.getText().toString());
                        intent.putExtra("lastname",lastname.getText().toString());
                        intent.putExtra("age",age_text);
                        intent.putExtra("gender",gender_text);

                        // The caller receives result code 3 with extras keyed firstname, lastname,
                        // age and gender.
                        setResult(3,intent);
                        finish();
                    } else {
                        Toast.makeText(Flight_Add_NewInfant.this, "please enter your last name", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Flight_Add_NewInfant.this, "please enter your first name", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
