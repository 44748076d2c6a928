package com.tallevia.ganeshchalisa;

/** Shows the Ganesh namavali, the names of Ganesha, as a scrolling text. */
public class GaneshnamavaliActivity extends GaneshChalishaLyricsActivity {
    public GaneshnamavaliActivity() {
        text = R.string.ganesh_namavali;
    }
}
