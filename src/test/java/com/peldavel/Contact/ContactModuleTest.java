package com.peldavel.Contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.facebook.react.bridge.ReactApplicationContext;
import com.peldavel.RecordingPromise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactModuleTest {

    /** The phone's contacts: Ann (contact 7) with the number "138 0000 0000". */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ("contact_id=7".equals(selection)) {
                    phones.addRow(new Object[]{"138 0000 0000"});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{"display_name", "_id"});
            contact.addRow(new Object[]{"Ann", "7"});
            return contact;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    private final ContactModule module = new ContactModule(reactContext);
    private final RecordingPromise promise = new RecordingPromise();

    @Test
    public void openContactRejectsWithoutAnActivity() {
        module.openContact(promise);

        assertEquals("Activity don't exist", promise.message);
    }

    @Test
    public void openContactPicksAContactAndResolvesNameAndNumber() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        reactContext.onHostResume(activity);

        module.openContact(promise);

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        assertFalse(promise.settled);

        reactContext.onActivityResult(activity, pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

        assertEquals("Ann,13800000000", promise.value);
    }

    @Test
    public void aCancelledPickResolvesAnEmptyString() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        reactContext.onHostResume(activity);
        module.openContact(promise);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();

        reactContext.onActivityResult(activity, pick.requestCode, Activity.RESULT_CANCELED, null);

        assertEquals("", promise.value);
    }
}
