package com.tallevia.ganeshchalisa.Classes;

import com.tallevia.ganeshchalisa.R;

/**
 * The songs and the index of the current one. HomeActivity, SettingActivity and
 * NotificationService all read and change the same index, so both are static.
 */
public class Globle_Variable {
    public static int[] song = {R.raw.song_chalisa, R.raw.song_aarti, R.raw.song_mantra, R.raw.song_stuti, R.raw.song_vandana};
    public static int pos = 0;
}
