/*
 * Shows the contacts kept in the app's SQLite store in an indexable list, filters them as the user
 * types, and for the contacts picked in the adapter either writes them back into the device
 * contacts provider before dropping them from SQLite, or drops them from SQLite only. The adapter
 * reports selection changes through bind(), which redraws the count menu icon, while the selection
 * itself lives in the static ContactHideList.selectedContacts. Each onResume decides from stored
 * preferences whether to load a banner and an interstitial ad. Leaving the screen goes through
 * onBackPressed, which may show the interstitial, and BackScreen, which flips the shared
 * EUGeneralHelper.Show_Inter_Back flag and finishes.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.hide.sim.phone.contact.application.Adapters.ContactHideList;
import com.telvinix.hide.sim.phone.contact.application.Converter;
import com.telvinix.hide.sim.phone.contact.application.Indexablelistview.widget.IndexableRecyclerView;
import com.telvinix.hide.sim.phone.contact.application.Interface.checkcountvalues;
import com.telvinix.hide.sim.phone.contact.application.Modules.Contactmodel;
import com.telvinix.hide.sim.phone.contact.application.R;
import com.telvinix.hide.sim.phone.contact.application.Sqlilitedatabase.SqliteHalper;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralClass;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;
import com.telvinix.hide.sim.phone.contact.application.util.MyPref;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements checkcountvalues so the adapter can call bind() on this activity whenever the
 * selection changes.
 */
public class HideContactActivity extends BaseActivity implements checkcountvalues {
    public ContactHideList hidecontalist;
    /**
     * Display names kept in the same order as contacts, so index i of both lists refers to the
     * same stored contact.
     */
    List<String> datahide = new ArrayList<>();
    /**
     * Full list read from SQLite; search always filters from this list, and both menu actions
     * remove entries from it.
     */
    List<Contactmodel> contacts;
    com.telvinix.hide.sim.phone.contact.application.util.MyPref myPref;
    /**
     * Created when the field is initialised, with this activity as its context, so it is ready
     * before onCreate reads from it.
     */
    SqliteHalper sqliteHalper = new SqliteHalper(HideContactActivity.this);
    /**
     * Last count passed to bind(); the menu icon is drawn from the selection list size instead.
     */
    public int selectedCount;
    /**
     * Points at this activity and is handed to the adapter as its selection callback.
     */
    checkcountvalues checkcountvalues;
    ImageView tv_hidnumber;
    RelativeLayout relinfo;
    MenuItem menuItem;
    MenuItem menuitem_delete;
    private SearchView searchView;
    private IndexableRecyclerView hidecontas_recycler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_contact);

        // Shared static flag; BackScreen sets it back to true and DisplayInterstitialAd sets it to
        // false after showing an ad.
        EUGeneralHelper.is_show_open_ad = true;
        myPref = new MyPref(this);

        com.telvinix.hide.sim.phone.contact.application.util.EUGeneralClass.BottomNavigationColor(HideContactActivity.this);
        checkcountvalues = HideContactActivity.this;
        getSupportActionBar().show();
        getSupportActionBar().setTitle("Secured Contacts");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0);
        hidecontas_recycler = findViewById(R.id.hidecontact_recyclerView);
        hidecontas_recycler.setInvisibleIndexer(false);
        tv_hidnumber = findViewById(R.id.tv_unhidephone);
        // Stored contacts are read once here; the list, the search and both menu actions all work
        // on this one list.
        contacts = sqliteHalper.getAllContacts();
        relinfo = findViewById(R.id.relinfo);

        // Builds the names in contact order, so a name at position i always belongs to
        // contacts.get(i).
        for (int i = 0; i < contacts.size(); i++) {
            datahide.add(contacts.get(i).getMname());
        }
        hidecontas_recycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(HideContactActivity.this);
        hidecontas_recycler.setLayoutManager(mLayoutManager);

        // Only one of the two views is made visible here; the other keeps whatever visibility the
        // layout gives it.
        if (contacts.size() > 0) {
            hidecontas_recycler.setVisibility(View.VISIBLE);
        } else {
            relinfo.setVisibility(View.VISIBLE);
        }
        // The adapter gets the application context, the contact and name lists and this activity
        // as the callback for bind().
        hidecontalist = new ContactHideList(getApplicationContext(), contacts, datahide, checkcountvalues);
        hidecontalist.sethideStringList(datahide);
        hidecontas_recycler.setAdapter(hidecontalist);
        hidecontalist.notifyDataSetChanged();


        // selectedContacts is static on the adapter class, so it is cleared here to drop any
        // selection left from an earlier instance of this screen.
        ContactHideList.selectedContacts.clear();


        final View decorView = getWindow().getDecorView();
        // Keeps track of the visible window height on every layout pass
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private final Rect windowVisibleDisplayFrame = new Rect();
            private int lastVisibleDecorViewHeight;

            @Override
            public void onGlobalLayout() {

                // The same Rect is filled on every layout pass, so no new object is made each time
                // the layout changes.
                decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                final int visibleDecorViewHeight = windowVisibleDisplayFrame.height();

                lastVisibleDecorViewHeight = visibleDecorViewHeight;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item is made visible only when stored contacts exist; the count and delete
        // items start hidden and are handed to Converter in bind().
        getMenuInflater().inflate(R.menu.tool_menu_hide, menu);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        MenuItem searchViewItem = menu.findItem(R.id.menu_search);
        if (contacts.size() > 0) {
            searchViewItem.setVisible(true);
        }
        // menuItem and menuitem_delete are assigned only here, so bind() relies on the menu having
        // been created first.
        menuItem = menu.findItem(R.id.action_count);
        menuItem.setVisible(false);
        menuitem_delete = menu.findItem(R.id.action_delete);
        menuitem_delete.setVisible(false);
        searchView.setSubmitButtonEnabled(true);
        // The listener is a field set up when the activity is constructed, so it already exists
        // when the menu is built.
        searchView.setOnQueryTextListener(onQueryTextListener);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Filters on every change of the query text; submit returns true and does nothing more because
     * the list is already filtered by then.
     */
    private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextChange(String newText) {

            getListsearchContact(newText);
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return true;
        }
    };

    /**
     * A contact matches when any space-separated word of its name starts with the query, ignoring
     * case; the break adds a contact once even if several words match. Example: "jo" matches "Mary
     * Jones" through its second word, "ajo" matches nothing, and an empty query matches every
     * contact because every word starts with "".
     */
    private void getListsearchContact(String newText) {

        ArrayList<Contactmodel> filteredContacts = new ArrayList<Contactmodel>();
        ArrayList<String> filteredNames = new ArrayList<String>();
        for (int i = 0; i < contacts.size(); i++) {

            String all[] = contacts.get(i).getMname().split(" ");
            for (String s : all) {
                // Matching is case-insensitive because both sides are lowercased before
                // startsWith.
                if (newText.length() <= s.length() && s.toLowerCase().startsWith(newText.toLowerCase())) {
                    filteredContacts.add(contacts.get(i));

                    break;
                }
            }
        }


        // Names are collected after filtering so they stay in the same order as filteredContacts.
        for (int g = 0; g < filteredContacts.size(); g++) {
            filteredNames.add(filteredContacts.get(g).getMname());
        }

        // Only the adapter's data is replaced; contacts stays complete, so a shorter or cleared
        // query finds all earlier matches again.
        hidecontalist.replaceData(filteredContacts, filteredNames);
        hidecontalist.notifyDataSetChanged();

    }


    /**
     * Creates one raw contact from empty ContentValues and reads its id from the returned URI. It
     * then adds one name row, one phone row per number (typed as home) and one email row per
     * address, all under that id. Any exception is printed and gives false, so the caller keeps the
     * secured copy; a failure partway keeps the rows inserted up to that point.
     */
    private boolean insertContactPhoneNumber(ArrayList<String> numbers, ArrayList<String> emailids, String name, String allphoneJArray, String emailjArray) {
        try {
            ContentValues values = new ContentValues();
            Uri dataUri = ContactsContract.Data.CONTENT_URI;
            // The raw contact is inserted with empty values; parseId reads the new id from the end
            // of the returned URI, and every data row below is tied to that id.
            Uri rawContactUri = getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawContactUri);
            // The still-empty ContentValues is reused for the name row; the phone and email loops
            // clear it before each row so no column carries over.
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
            getContentResolver().insert(dataUri, values);

            // When parsing produced no numbers, the stored text itself is written as the single
            // number; emails follow the same rule, but an empty email list writes no email.
            if (numbers.size() == 0) {
                numbers.add(allphoneJArray);
            }
            if (emailids.size() == 0 && !emailjArray.equalsIgnoreCase("{\"emailid\":[]}")) {
                emailids.add(emailjArray);
            }

            // Logs how many numbers and emails will be written after the fallbacks above.
            Log.d("MMMPhones", "" + numbers.size());
            Log.d("MMMemailarray", "" + emailids.size());
            for (int phone = 0; phone < numbers.size(); phone++) {
                Log.d("Phones", "" + numbers.get(phone));
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, numbers.get(phone));
                getContentResolver().insert(dataUri, values);
            }

            for (int em = 0; em < emailids.size(); em++) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                values.put(ContactsContract.CommonDataKinds.Email.DATA, emailids.get(em));
                getContentResolver().insert(dataUri, values);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void bind(int count) {
        selectedCount = count;
        Log.e("pooss", "" + selectedCount);
        menuItem.setIcon(Converter.convertLayoutToImage(HideContactActivity.this, ContactHideList.selectedContacts.size(), R.drawable.icon_see, menuItem, menuitem_delete));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The count item restores the selected contacts to the device, and the delete item removes
        // them from the secured store only.
        switch (item.getItemId()) {
            case R.id.action_count:

                // Restore: each selected contact is first written back to the device contacts,
                // then, if that worked, removed from the in-memory list and from SQLite by name.
                // Changing that order would drop a contact whose insert never ran.
                if (ContactHideList.selectedContacts.size() > 0) {

                    AlertDialog.Builder refreshAlert = new AlertDialog.Builder(HideContactActivity.this);
                    refreshAlert.setTitle("Confirmation");
                    refreshAlert.setMessage("Are you sure you want to remove this contact from secured?").setPositiveButton(R.string.callLog_delDialog_yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Each selected contact keeps its numbers as JSON text with a
                                    // "phones" array and its emails with an "emailid" array. For
                                    // example, {"phones":["123","456"]} gives two numbers. A
                                    // JSONException is printed and leaves the lists holding
                                    // whatever was read before the error.
                                    for (int j = 0; j < ContactHideList.selectedContacts.size(); j++) {
                                        ArrayList<String> hidallphonearray = new ArrayList<>();
                                        ArrayList<String> hidallemailarray = new ArrayList<>();
                                        JSONObject jsonObject;
                                        JSONArray jsonArray, jsonemailArray;
                                        try {
                                            jsonObject = new JSONObject(ContactHideList.selectedContacts.get(j).getAllnumber());
                                            jsonArray = jsonObject.optJSONArray("phones");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                Log.e("itemstring==>", "" + jsonArray.getString(i));
                                                hidallphonearray.add(jsonArray.getString(i));
                                            }
                                            JSONObject emailobj = new JSONObject(ContactHideList.selectedContacts.get(j).getEmailid());
                                            jsonemailArray = emailobj.optJSONArray("emailid");
                                            for (int i = 0; i < jsonemailArray.length(); i++) {
                                                Log.e("itemstring==>", "" + jsonemailArray.getString(i));
                                                hidallemailarray.add(jsonemailArray.getString(i));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // When the insert fails, the loop skips this contact, so
                                        // it stays in the list and in SQLite.
                                        if (!insertContactPhoneNumber(hidallphonearray, hidallemailarray, ContactHideList.selectedContacts.get(j).getMname(), ContactHideList.selectedContacts.get(j).getAllnumber(), ContactHideList.selectedContacts.get(j).getEmailid())) {
                                            continue;
                                        }
                                        // Removes the first entry of contacts that equals the
                                        // selected object, then deletes the SQLite rows by the
                                        // contact's name.
                                        contacts.remove(ContactHideList.selectedContacts.get(j));
                                        String hidemname = ContactHideList.selectedContacts.get(j).getMname();
                                        sqliteHalper.deleteContactByName(hidemname);
                                    }

                                    // The adapter is refreshed before the screen is left through
                                    // onBackPressed, which runs the same ad and finish path as the
                                    // back button.
                                    hidecontalist.notifyDataSetChanged();

                                    Toasty.Config.getInstance().tintIcon(false).setGravity(Gravity.BOTTOM).apply();
                                    Toasty.success(HideContactActivity.this, "Contact Removed From Secured", Toast.LENGTH_SHORT, false).show();
                                    onBackPressed();


                                }
                            }).setNegativeButton(R.string.callLog_delDialog_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    refreshAlert.create().show();
                } else {
                    // Shown when the count item is tapped with nothing selected, and no dialog
                    // opens.
                    Toast.makeText(HideContactActivity.this, "Selecte the contact bumber", Toast.LENGTH_LONG).show();
                }

                return true;

            case R.id.action_delete:

                if (ContactHideList.selectedContacts.size() > 0) {

                    AlertDialog.Builder refreshAlert = new AlertDialog.Builder(HideContactActivity.this);
                    refreshAlert.setTitle("Confirmation");
                    refreshAlert.setMessage("Are you sure you want to delete this contact from secured?").setPositiveButton(R.string.callLog_delDialog_yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Unlike the restore branch, nothing is written to the device
                                    // contacts here; each selected contact is only removed from
                                    // the list and from SQLite by name.
                                    for (int j = 0; j < ContactHideList.selectedContacts.size(); j++) {
                                        contacts.remove(ContactHideList.selectedContacts.get(j));
                                        String hidemname = ContactHideList.selectedContacts.get(j).getMname();
                                        sqliteHalper.deleteContactByName(hidemname);
                                    }
                                    Toasty.Config.getInstance().tintIcon(false).setGravity(Gravity.BOTTOM).apply();
                                    Toasty.success(HideContactActivity.this, "Contact Deleted From Secured", Toast.LENGTH_SHORT, false).show();
                                    onBackPressed();


                                }
                            }).setNegativeButton(R.string.callLog_delDialog_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    refreshAlert.create().show();
                } else {
                    // Shown when the delete item is tapped with nothing selected.
                    Toast.makeText(HideContactActivity.this, "Selecte the contact bumber", Toast.LENGTH_LONG).show();
                }

                return true;

            default:
                // Other items go to the superclass; the up arrow is handled by
                // onSupportNavigateUp, which routes to onBackPressed.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad setup runs on every resume, and any exception from it is swallowed so that resume
        // still completes.
        try {
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    private void AdMobConsent() {
        // Ads are set up only when REMOVE_ADS is false and the device is online; otherwise the ad
        // container is hidden.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // Ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true and the stored
        // "Check_R0_N1_RN2_NR3" value is not "5". In that "5" case nothing loads and the container
        // is not hidden here.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
                LoadAd();
            }
        } else {
            HideViews();
        }
    }

    private void LoadAd() {
        try {

            // The interstitial is loaded only while Show_Inter_Back is true, the same flag
            // onBackPressed checks before trying to show it. The banner is skipped when the stored
            // value is "4".
            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                LoadAdMobBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Container for the banner; it is looked up again wherever it is used.
     */
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    AdManagerAdRequest admanager_banner_request;

    private void LoadAdMobBannerAd() {

        // A "decide" value of "0", which is also the default, uses an Ad Manager banner with the
        // "ADX_banner" unit; any other value uses an AdMob banner with "ADMOB_banner".
        // removeAllViews keeps repeated resumes from stacking banners.
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {

            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdManagerAdView admanager_adview = new AdManagerAdView(this);
            admanager_adview.setAdSize(getAdSize());
            admanager_adview.setAdUnitId(myPref.getPref("ADX_banner", ""));
            admanager_adview.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(admanager_adview, rlp);

        } else {
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView admob_adview = new AdView(this);
            admob_adview.setAdSize(getAdSize());
            admob_adview.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            admob_adview.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(admob_adview, rlp);

        }
    }

    /**
     * Width in dp is the pixel width divided by the display density, cut down to an int. For
     * example, 1080 px at density 2.75 gives 392. On API 30 and up the current window bounds
     * supply the width, so a split-screen window is measured rather than the whole display.
     */
    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = HideContactActivity.this.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            widthPixels = bounds.width();
        }
        float density = displayMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(HideContactActivity.this, adWidth);
    }

    /**
     * Hides the ad container; it is used whenever ads are turned off or the device is offline.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);

    }

    /**
     * Loaded interstitials, filled by the load callbacks and set to null on a failed load or once
     * shown.
     */
    InterstitialAd admob_interstitial;
    AdManagerInterstitialAd admanager_interstitial;
    AdManagerAdRequest admanager_interstitial_adRequest;
    AdRequest admob_interstitial_adRequest;

    /**
     * Loading is asynchronous: the matching field changes only when a callback arrives, and until
     * then it keeps its previous value, which may be null. The "decide" preference picks Ad
     * Manager or AdMob as for the banner.
     */
    private void LoadAdMobInterstitialAd() {
        try {

            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {

                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(this, myPref.getPref("ADX_interstitial", ""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                                admanager_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                admanager_interstitial = null;
                            }
                        });


            } else {
                admob_interstitial_adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                admob_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                admob_interstitial = null;
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The ad is shown only if one has loaded and the app process is at least STARTED; in every
     * other case the screen just finishes through BackScreen.
     */
    private void ShowAdMobInterstitialAd() {
        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {

            if (admanager_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }

        } else {

            if (admob_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }
    }

    /**
     * The callback nulls the field once the ad is shown, so the same ad is not shown twice.
     * BackScreen runs before show() and sets is_show_open_ad to true, so the false set after
     * show() is the value that remains.
     */
    private void DisplayInterstitialAd() {

        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {

            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            BackScreen();
            admanager_interstitial.show(HideContactActivity.this);
            EUGeneralHelper.is_show_open_ad = false;

        } else {

            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            BackScreen();
            admob_interstitial.show(HideContactActivity.this);
            EUGeneralHelper.is_show_open_ad = false;

        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        if (EUGeneralHelper.Show_Inter_Back) {
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {

                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowAdMobInterstitialAd();
                } else {
                    BackScreen();
                }

            } else {
                BackScreen();
            }

        } else {
            BackScreen();
        }
    }

    /**
     * Flips Show_Inter_Back on every exit: true becomes false and false becomes true. Starting
     * from true, one exit tries an interstitial, and the next resume of this screen then skips
     * loading one. It then finishes the activity.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        if (!EUGeneralHelper.Show_Inter_Back) {
            EUGeneralHelper.Show_Inter_Back = true;
        } else {
            EUGeneralHelper.Show_Inter_Back = false;
        }
        finish();
    }
}
