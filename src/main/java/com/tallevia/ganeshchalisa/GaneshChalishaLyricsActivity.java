package com.tallevia.ganeshchalisa;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the text of the Ganesh Chalisa as a scrolling text. */
public class GaneshChalishaLyricsActivity extends AppCompatActivity {
    /** The string resource shown. */
    protected int text = R.string.ganesh_chalisa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);
        ((TextView) findViewById(R.id.lyrics_text)).setText(text);
    }
}
