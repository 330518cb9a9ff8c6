package com.selralia.app.gps.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.ContactAdapter;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.Contact;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The phone's contacts under their initial letters, each tap inviting by SMS. The list is also
 * sent to the server's address book. The extra message_centre_title is the title.
 */
public class ChatContactActivity extends BaseActivity {

	private final List<Contact> contacts = new ArrayList<Contact>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_contact);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("message_centre_title"));
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			load();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CONTACTS }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			load();
		}
	}

	private void load() {
		Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY },
				null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				String sortKey = c.getString(2);
				char first = TextUtils.isEmpty(sortKey) ? '#' : Character.toUpperCase(sortKey.charAt(0));
				Contact contact = new Contact();
				contact.setName(c.getString(0));
				contact.setPhone(c.getString(1));
				contact.setSortKey(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
				contacts.add(contact);
			}
			c.close();
		}
		Collections.sort(contacts, new Comparator<Contact>() {
			@Override
			public int compare(Contact a, Contact b) {
				return a.getSortKey().compareTo(b.getSortKey());
			}
		});
		ContactAdapter adapter = new ContactAdapter(this, R.layout.s_contact_item, contacts,
				new PrefBiz(this).getStringInfo("pref_login_name", ""));
		adapter.setIndexer(new LetterIndexer());
		((ListView) findViewById(R.id.s_list)).setAdapter(adapter);
		upload();
	}

	/** Sends names and numbers, comma separated, to the server's address book. */
	private void upload() {
		if (contacts.isEmpty()) {
			return;
		}
		final StringBuilder names = new StringBuilder(), phones = new StringBuilder();
		for (Contact contact : contacts) {
			names.append(names.length() > 0 ? "," : "").append(contact.getName());
			phones.append(phones.length() > 0 ? "," : "").append(contact.getPhone());
		}
		final NetImp imp = new NetImp(this, new NetHelp(this));
		new Thread() {
			@Override
			public void run() {
				LogUtil.d("通讯录同步:" + imp.updateContacts(names.toString(), phones.toString(), "", "", ""));
			}
		}.start();
	}

	/** Sections are the distinct sort keys in list order. */
	private class LetterIndexer implements SectionIndexer {
		@Override
		public Object[] getSections() {
			List<String> sections = new ArrayList<String>();
			for (Contact contact : contacts) {
				if (!sections.contains(contact.getSortKey())) {
					sections.add(contact.getSortKey());
				}
			}
			return sections.toArray();
		}

		@Override
		public int getPositionForSection(int section) {
			Object key = getSections()[section];
			for (int i = 0; i < contacts.size(); i++) {
				if (contacts.get(i).getSortKey().equals(key)) {
					return i;
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			Object[] sections = getSections();
			for (int i = 0; i < sections.length; i++) {
				if (sections[i].equals(contacts.get(position).getSortKey())) {
					return i;
				}
			}
			return 0;
		}
	}
}
