/*
 * Screen where the user types an adult passenger's first name, last name and age and picks a
 * gender from a spinner. Pressing done checks the three text fields in order. If all are filled,
 * it returns them to the calling activity with result code 1 and closes; otherwise a toast names
 * the first empty field. The back arrow closes the screen without setting a result.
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

public class Flight_AddNewAdult extends AppCompatActivity {
    /**
     * Holds the text last selected in the gender spinner. It is null if the listener has not run
     * yet, and it is sent as the gender extra.
     */
    String age_select;
    EditText firstname, lastname, age;
    Button done;
    Spinner gender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_add_newadult);

        Toolbar toolbar_add = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar_add);
        getSupportActionBar().setTitle("Add Adult");
        toolbar_add.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar_add.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Flight_AddNewAdult.this.finish();
            }
        });

        firstname = (EditText) findViewById(R.id.first_name);
        lastname = (EditText) findViewById(R.id.lastname);
        age = (EditText) findViewById(R.id.age);
        gender = (Spinner) findViewById(R.id.gender);

        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                age_select = gender.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        done = (Button) findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // compareTo("") and length both test for an empty string, so text made only of
                // spaces passes. The checks run in the order first name, last name, age, so only
                // the first empty field is reported.
                if (firstname.getText().toString().compareTo("") != 0 && firstname.getText().toString().length() != 0) {
                    if (lastname.getText().toString().compareTo("") != 0 && lastname.getText().toString().length() != 0) {
                        // Age may be any non-empty text; it is not parsed as a number here.
                        if (age.getText().toString().compareTo("") != 0 && age.getText().toString().length() != 0) {
                            Intent intent = new Intent();
                            intent.putExtra("firstname", firstname.getText().toString());
                            intent.putExtra("lastname", lastname.getText().toString());
                            intent.putExtra("age", age.getText().toString());
                            intent.putExtra("gender", age_select);
                            // Result code 1 marks an adult; the child screen returns 2, so a
                            // caller that receives both can tell them apart.
                            setResult(1, intent);
                            finish();
                        } else {
                            Toast.makeText(Flight_AddNewAdult.this, "please enter your Age", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Flight_AddNewAdult.this, "please enter your last name", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Flight_AddNewAdult.this, "please enter your first name", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
