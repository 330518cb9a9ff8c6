package com.peldavel.Contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ContactModule extends ReactContextBaseJavaModule {
    private Promise contactPromise;

    public ContactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this.activityEventListener);
    }

    @Override
    public String getName() {
        return "ContactModule";
    }

    @ReactMethod
    public void openContact(final Promise promise) {
        Activity currentActivity = this.getCurrentActivity();
        if (currentActivity == null) {
            // Rejects immediately when no activity is in the foreground; no picker is started.
            promise.reject("", "Activity don't exist");
            return;
        }

        // Only one pending promise is kept; a second call before the result arrives replaces the
        // first, which is then never settled.
        this.contactPromise = promise;
        try {
            currentActivity.startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 200);
        } catch (Exception e) {
            this.contactPromise.reject("", e.getMessage());
            this.contactPromise = null;
        }
    }

    private final ActivityEventListener activityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity a, int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(a, requestCode, resultCode, intent);
            // Only request code 200 is handled. A cancelled pick resolves an empty string, as a
            // pick that can't be read does.
            if (requestCode == 200 && resultCode != -1 && ContactModule.this.contactPromise != null) {
                ContactModule.this.contactPromise.resolve("");
            }
            if (requestCode == 200 && resultCode == -1) {
                try {
                    if (intent != null) {
                        Uri uri = intent.getData();
                        String[] str = ContactModule.this.getPhoneContacts(uri);
                        if (str != null) {
                            Log.d("444", str[0]);
                            // Resolves "name,number" with spaces stripped from the number, for
                            // example "Ann,13800000000".
                            ContactModule.this.contactPromise.resolve(str[0] + "," + str[1].replaceAll(" ", ""));
                            return;
                        }
                        // A contact that can't be read, a missing intent, or any exception all
                        // resolve an empty string rather than rejecting.
                        ContactModule.this.contactPromise.resolve("");

                    } else {
                        ContactModule.this.contactPromise.resolve("");
                    }
                } catch (Exception e) {
                    Log.d("333", e.getMessage());
                    ContactModule.this.contactPromise.resolve("");
                }
            }
        }
    };

    private String[] getPhoneContacts(Uri uri) {
        try {
            String[] contact = new String[2];
            ContentResolver resolver = this.getCurrentActivity().getContentResolver();

            // 获得联系人数据
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null) {
                // An empty cursor makes the column reads throw CursorIndexOutOfBoundsException,
                // which the catch turns into a null return.
                cursor.moveToFirst();
                // 获得用户名字
                contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // 获得联系人的id号
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                // 根据id号，查询电话
                Cursor c2 = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + contactId, null, null);
                if (c2 != null) {
                    c2.moveToFirst();
                    contact[1] = c2.getString(c2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }

                // Both cursors are closed only on the success path, and c2 is closed even when it
                // is null.
                c2.close();
                cursor.close();
                return contact;
            }
        } catch (CursorIndexOutOfBoundsException ex) {
        }

        return null;
    }
}
