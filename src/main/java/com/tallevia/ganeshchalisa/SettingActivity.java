package com.tallevia.ganeshchalisa;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallevia.ganeshchalisa.Classes.Globle_Variable;

/** Chooses the current song and how many more times a finished song replays. */
public class SettingActivity extends AppCompatActivity {
    /** Set when a song is chosen here; HomeActivity.onResume reloads the song and clears it. */
    public static boolean song_Changed = false;
    /** How many more times a finished song plays again; 0 plays it once. */
    public static int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ListView songList = findViewById(R.id.song_list);
        songList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.s_name)));
        songList.setItemChecked(Globle_Variable.pos, true);
        songList.setOnItemClickListener((parent, view, position, id) -> {
            Globle_Variable.pos = position;
            song_Changed = true;
        });

        TextView countText = findViewById(R.id.txt_count);
        SeekBar countBar = findViewById(R.id.seek_count);
        countText.setText(getString(R.string.repeat_count, count));
        countBar.setProgress(count);
        countBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                count = progress;
                countText.setText(getString(R.string.repeat_count, count));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
