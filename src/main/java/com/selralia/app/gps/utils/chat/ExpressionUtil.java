package com.selralia.app.gps.utils.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat's faces. They are emoji characters, so a message carries them as text and every phone draws them;
 * the face pages are grids whose last cell deletes a character.
 */
public class ExpressionUtil {
    private static final String DELETE = "⌫";

    public static List<String> initStaticFaces(Context context) {
        return new ArrayList<String>(Arrays.asList("😀", "😁", "😂", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎",
                "😍", "😘", "🙂", "🤔", "😐", "😑", "😶", "🙄", "😏", "😣", "😥", "😮", "😯", "😪", "😫", "😴", "😌",
                "😛", "😜", "😝", "😒", "😓", "😔", "😕", "🙃", "😲", "🙁", "😖", "😞", "😟", "😤", "😢", "😭", "😦",
                "😨", "😩", "😬", "😰", "😱", "😳", "😵", "😡", "😠", "😷", "👍", "👎", "👏", "🙏", "💪", "🌹", "❤"));
    }

    /** Pages needed when each page holds columns * rows - 1 faces and the delete key. */
    public static int getPagerCount(int count, int columns, int rows) {
        // One cell of each page is the delete key. At 7 columns by 3 rows, a page holds 20 faces,
        // and 62 faces need 4 pages. columns * rows must be over 1.
        int perPage = columns * rows - 1;
        return (count + perPage - 1) / perPage;
    }

    /** The grid of page page: tapping a face types it into input, the last cell deletes. */
    public static View viewPagerItem(Context context, int page, List<String> faces, int columns, int rows,
            final EditText input) {
        int perPage = columns * rows - 1;
        // The last page may be short; Math.min keeps the range inside the list.
        final List<String> cells = new ArrayList<String>(faces.subList(page * perPage,
                Math.min((page + 1) * perPage, faces.size())));
        cells.add(DELETE);
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cells) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The adapter recycles convertView, so the size and gravity are set on every call.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(22);
                return tv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DELETE.equals(cells.get(position))) {
                    // A delete key event lets the editor remove the whole character before the
                    // cursor, emoji surrogate pairs included.
                    input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // Inserting at the cursor keeps typed text around it.
                    input.getText().insert(input.getSelectionStart(), cells.get(position));
                }
            }
        });
        return grid;
    }

    /** The message text for a TextView; the faces in it are emoji, which the view draws itself. */
    public static SpannableStringBuilder prase(Context context, TextView view, String content) {
        return new SpannableStringBuilder(content);
    }
}
