/*
 * Opens an image picker from onCreate, right after setting the layout, tagged with request code
 * 133, and looks at the result when it comes back.
 */
package com.lorvirel.pdfcreator.javaclasses;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvirel.pdfcreator.R;

import g.i.a.l_2;

public class ImageToPdfConverter extends AppCompatActivity {

    public final void startImagePicker() {
        l_2 pick = g.i.a.a.a(ImageToPdfConverter.this)
                .a(g.i.a.b.b(), false);
        pick.b(true);
        pick.a(true);
        pick.a(new g.i.a.o.a.a(true, "com.lorvirel.pdfcreator"));
        pick.b(1000);
        pick.a(new g.i.a.m.b.b());
        // 133 must match the request code checked in onActivityResult.
        pick.a(133);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or null data falls through with no effect; only an OK result with
        // request code 133 reaches the inner block.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 133) {
                String uriMessage = "Hello onActivityResult latest data image picking " + g.i.a.a.b(data);
                String pathMessage = "Hello onActivityResult latest data image picking 909090 " + g.i.a.a.a(data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagetopadflayout);
        startImagePicker();
    }
}
