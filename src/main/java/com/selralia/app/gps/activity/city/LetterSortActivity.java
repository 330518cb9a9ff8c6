package com.selralia.app.gps.activity.city;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cities grouped under their initial letter. The chosen city goes back under "basic_info_str" with
 * result code 1010010; the extra pref_str_city is the title.
 */
public class LetterSortActivity extends BaseActivity {

	/** Rows in order: a single letter is a group header, anything else a city. */
	private final List<String> rows = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_letter_sort);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("pref_str_city"));
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String[] cities = getResources().getStringArray(R.array.s_cities);
		Arrays.sort(cities);
		String letter = "";
		for (String item : cities) {
			String[] pair = item.split(",");
			if (!pair[0].equals(letter)) {
				letter = pair[0];
				rows.add(letter);
			}
			rows.add(pair[1]);
		}
		ListView list = (ListView) findViewById(R.id.s_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows) {
			@Override
			public boolean isEnabled(int position) {
				return !isHeader(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setBackgroundColor(isHeader(position) ? 0xFFE0E0E0 : Color.TRANSPARENT);
				return tv;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("basic_info_str", rows.get(position));
				setResult(1010010, intent);
				finish();
			}
		});
	}

	private boolean isHeader(int position) {
		String row = rows.get(position);
		return row.length() == 1 && row.charAt(0) < 128;
	}
}
