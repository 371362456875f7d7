/*
 * Lists the device contacts that have at least one phone number and lets the user search and tick
 * them. On confirmation it copies the ticked contacts into the local SQLite store and deletes them
 * from the device's contacts. onCreate starts a background task that runs getContactList to fill
 * contactmodels, then sorts the list and hands it, with a parallel name list, to
 * ContaclistAdapter. The adapter receives this activity as its checkcountvalues callback, and bind
 * turns the selection count into an icon on the action_count menu item. Ticked rows live in the
 * adapter's static selectedContacts list. onResume loads ads according to stored preferences, and
 * onBackPressed uses the shared Show_Inter_Back flag to decide whether an interstitial is shown
 * before BackScreen finishes the screen.
 */
package com.telvinix.hide.sim.phone.contact.application.Activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.hide.sim.phone.contact.application.Adapters.ContaclistAdapter;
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
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements checkcountvalues so that the adapter built in onPostExecute can call bind whenever
 * the selection changes.
 */
public class ContactListActivity extends BaseActivity implements checkcountvalues
{
    private SearchView searchView;
    public MenuItem menuItem;
    private RelativeLayout rel,relinfo;

    /**
     * Wraps the app preferences that decide which ad network and ad unit ids are used.
     */
    MyPref myPref;

    /**
     * The full, sorted contact list; search filtering builds new lists from it and never shrinks
     * it, so clearing the query restores every row.
     */
    ArrayList<Contactmodel> contactmodels = new ArrayList<>();
    public ContaclistAdapter contaclistAdapter;
    SqliteHalper sqliteHalper = new SqliteHalper(this);
    ProgressDialog pd;
    public ArrayList<String> emailarraylist;

    /**
     * Display names kept in the same order as contactmodels after sorting, and passed to the
     * adapter alongside them.
     */
    List<String> data = new ArrayList<>();
    ImageView tv_insertphone;
    ArrayList<String> phones;
    /**
     * Points at this activity and is handed to the adapter as its selection callback.
     */
    checkcountvalues checkcountvalues;
    public Drawable countIcon;
    public int selectedCount;

    private IndexableRecyclerView contactlist_recycler;
    RelativeLayout rel_ad_layout;
    /**
     * Only one interstitial field is filled, chosen by the "decide" preference: Ad Manager when it
     * is "0", AdMob otherwise.
     */
    InterstitialAd admob_interstitial;
    AdManagerInterstitialAd admanager_interstitial;
    AdRequest banner_adRequest, admob_interstitial_adRequest;
    AdManagerAdRequest admanager_banner_request, admanager_interstitial_adRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        EUGeneralHelper.is_show_open_ad=true;
        myPref=new MyPref(this);
        EUGeneralClass.BottomNavigationColor(this);


        // Must be set before the background task finishes, because onPostExecute passes this field
        // to the adapter.
        checkcountvalues=this;

        getSupportActionBar().show();
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setTitle("Contacts");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        hideKeyboard(ContactListActivity.this);

        contactlist_recycler = findViewById(R.id.contactlist_recyclerView);
        contactlist_recycler.setLayoutManager(new LinearLayoutManager(this));
        contactlist_recycler.setInvisibleIndexer(false);
        tv_insertphone=findViewById(R.id.tv_insertphone);
        relinfo=findViewById(R.id.relinfo);
        // Selections are reset when the screen is created, so the count always starts at zero;
        // a resume (back from the details screen) keeps the rows that are still ticked.
        ContaclistAdapter.selectedContacts.clear();


        Log.e("temp_sise==>",ContaclistAdapter.selectedContacts.size()+"");
        // Loading runs off the main thread because getContactList issues one phone query and one
        // email query per contact; onPreExecute and onPostExecute run on the main thread, so the
        // views are only touched there.
        new AsyncTask<Void, Void, Void>()

        {
            @Override
            protected void onPreExecute()
            {
                // Indeterminate and not cancelable, so the list cannot be used until onPostExecute
                // dismisses it.
                pd = ProgressDialog.show(ContactListActivity.this, "Loading..", "Please Wait", true, false);
                contactmodels.clear();
            }

            @Override
            protected Void doInBackground(Void... voids)
            {
                getContactList();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                contactlist_recycler.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(ContactListActivity.this);
                contactlist_recycler.setLayoutManager(layoutManager);
                // String.compareTo is case sensitive, so uppercase initials sort first: "Zoe"
                // comes before "adam".
                Collections.sort(contactmodels, new Comparator<Contactmodel>() {
                    @Override
                    public int compare(Contactmodel o1, Contactmodel o2) {
                        return o1.getMname().compareTo(o2.getMname());
                    }
                });
                // Filled only after sorting, so index i in data names the contact at index i in
                // contactmodels.
                for(int i =0;i<contactmodels.size();i++){
                    data.add(contactmodels.get(i).getMname());
                }
                // Exactly one of the list and the relinfo layout is made visible: the list when at
                // least one contact was loaded, the info layout when none were.
                if(contactmodels.size()>0){
                    contactlist_recycler.setVisibility(View.VISIBLE);
                }else{
                    relinfo.setVisibility(View.VISIBLE);
                }
                contaclistAdapter = new ContaclistAdapter(getApplicationContext(), contactmodels,data,checkcountvalues);
                contactlist_recycler.setAdapter(contaclistAdapter);
                contaclistAdapter.notifyDataSetChanged();
                pd.dismiss();


            }
        }.execute();


        View content = getWindow().getDecorView();
        // On every layout pass this reads the window's visible display frame and keeps its height
        // in lastVisibleDecorViewHeight.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private final Rect windowVisibleDisplayFrame = new Rect();
            private int lastVisibleDecorViewHeight;

            @Override
            public void onGlobalLayout() {
                content.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);

                final int visibleDecorViewHeight = windowVisibleDisplayFrame.height();

                // Save current decor view height for the next call
                lastVisibleDecorViewHeight = visibleDecorViewHeight;
            }
        });
    }

    private void getContactList()
    {
        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        int count_cur = cur != null ? cur.getCount() : 0;

        if (count_cur > 0)
        {
            while (cur != null && cur.moveToNext())
            {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                new ContaclistAdapter().setStringList(data);
                // HAS_PHONE_NUMBER is checked first so that the per-contact phone and email
                // queries run only for contacts that will be listed.
                if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0)
                {

                    // Selects every phone row of this one contact by binding the contact id to the
                    // "?" placeholder.
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                    phones = new ArrayList<String>();
                    JSONObject jsonObjectphone = new JSONObject();

                    while (pCur.moveToNext())
                    {
                        String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        Log.e("phonenumber", "" + phoneNo);
                        phones.add(phoneNo);
                    }
                    Contactmodel contactmodel = new Contactmodel();
                    contactmodel.setMname(name);
                    try {
                        jsonObjectphone.put("phones", new JSONArray(phones));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    contactmodel.setAllnumber(jsonObjectphone.toString());
                    contactmodel.setMid(id);
                    contactmodel.setChecked(false);
                    emailarraylist = new ArrayList<>();//To store retrieved email ids
                    String contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));//To retrieve the contact id
                    Cursor pEmailCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);
                    JSONObject jsonObject = new JSONObject();

                    while (pEmailCur.moveToNext()) {
                        String email = pEmailCur.getString(pEmailCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Email.DATA));//retrieving email ids
                        Log.e("Email", "" + email);
                        // Rows with a null address are left out, so the email array may be empty,
                        // giving {"emailid":[]}.
                        if (null != email) {

                            emailarraylist.add(email);
                        }
                    }

                    try {
                        jsonObject.put("emailid",new JSONArray(emailarraylist));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String jsonEmail = jsonObject.toString();//changes the array to String
                    Log.e("JsonEmail",jsonEmail);
                    contactmodel.setEmailid(jsonEmail);
                    contactmodels.add(contactmodel);

                    // Both per-contact cursors are closed inside the loop so that cursors do not
                    // pile up across many contacts.
                    pEmailCur.close();
                    pCur.close();


                }
            }
        }

        if (cur != null)
        {
            cur.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.tool_menu, menu);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        menuItem = menu.findItem(R.id.menu_search);
        if (contactmodels.size() > 0)
        {
            menuItem.setVisible(true);
        }
        searchView.setSubmitButtonEnabled(true);
        // Each keystroke runs getListsearchContact; submitting only hides the keyboard.
        searchView.setOnQueryTextListener(onQueryTextListener);
        menuItem = menu.findItem(R.id.action_count);
        menuItem.setVisible(false);
        return true;
    }

    /**
     * A throwaway View stands in when nothing has focus, so there is always a view to take a
     * window token from.
     */
    private void hideKeyboard(ContactListActivity contactListActivity) {
        InputMethodManager inputMethodManager = (InputMethodManager)contactListActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = contactListActivity.getCurrentFocus();
        if (view == null) {
            view = new View(contactListActivity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            hideKeyboard(ContactListActivity.this);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            getListsearchContact(newText);
            return false;
        }
    };


    /**
     * Keeps a contact when any space-separated word of its name starts with the query, ignoring
     * case. For "Ann Lee" and query "le", "Ann" fails and "lee" matches, and the break adds the
     * contact only once. Words shorter than the query are skipped. An empty query matches every
     * word, so the full list comes back.
     */
    private void getListsearchContact(String newText)
    {


        ArrayList<Contactmodel> filteredContacts = new ArrayList<>();
        ArrayList<String> filteredNames = new ArrayList<>();
        for (int i = 0; i < contactmodels.size(); i++)
        {
            String[] words = contactmodels.get(i).getMname().split(" ");
            for (String word : words)
            {
                if(newText.length()<= word.length())
                {
                    String lower_first = word.toLowerCase();
                    final String text = lower_first.toLowerCase();
                    if(text.startsWith(newText.toLowerCase())){
                        filteredContacts.add(contactmodels.get(i));
                        break;
                    }
                }
            }
        }
        for(int i =0;i<filteredContacts.size();i++){
            filteredNames.add(filteredContacts.get(i).getMname());
        }

        // Only the adapter's data is swapped; contactmodels keeps every contact for the next
        // query.
        contaclistAdapter.replaceData(filteredContacts,filteredNames);
        contaclistAdapter.notifyDataSetChanged();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_count) {
            Log.e("temp_sise==>",ContaclistAdapter.selectedContacts.size()+"");
            // The confirmation dialog appears only when at least one row is ticked; otherwise a
            // toast asks for a selection.
            if(ContaclistAdapter.selectedContacts.size()>0){
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ContactListActivity.this);
                alertDialog.setTitle("Confirmation!");
                alertDialog.setMessage("Are you sure you want to secured this contact?");
                alertDialog.setPositiveButton(R.string.callLog_delDialog_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The ticked contacts are written to the local database before
                                // they are deleted from the device.
                                sqliteHalper.addContacts(ContaclistAdapter.selectedContacts);
                                deleteFromDeviceContacts(ContaclistAdapter.selectedContacts);

                                // Removes the ticked entries from the in-memory list with
                                // List.remove, which matches by equals, and then clears the shared
                                // static selection so the next screen starts empty.
                                for (int i = 0; i < ContaclistAdapter.selectedContacts.size(); i++)
                                {
                                    contactmodels.remove(ContaclistAdapter.selectedContacts.get(i));
                                }
                                ContaclistAdapter.selectedContacts.clear();


                                Toasty.Config.getInstance()
                                        .tintIcon(false)
                                        .setGravity(Gravity.BOTTOM)
                                        .apply();
                                Toasty.success(ContactListActivity.this, "Contact Secured", Toast.LENGTH_SHORT, false).show();
                                // Leaves through onBackPressed, so the same interstitial and
                                // BackScreen logic runs as for a normal back press.
                                onBackPressed();

                            }
                        });

                alertDialog.setNegativeButton(R.string.callLog_delDialog_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                AlertDialog alert = alertDialog.create();
                alert.show();

            }else{
                Toast.makeText(this, "Selecte the contact number", Toast.LENGTH_LONG).show();
            }


            return true;
        }
        return super.onOptionsItemSelected(item);

    }
    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar up arrow through onBackPressed so that it follows the same ad and
        // finish path.
        onBackPressed();
        return true;
    }
    /**
     * Adds one delete operation per contact for the raw contacts whose CONTACT_ID equals the
     * model's mid. It applies the batch and clears ops inside the loop, so each contact is deleted
     * in its own batch. A failed batch is logged and the loop moves on to the next contact.
     */
    private void deleteFromDeviceContacts(ArrayList<Contactmodel> selectedContacts) {

        int size = selectedContacts.size();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < size; i++) {

            String id[] = {selectedContacts.get(i).getMid()};
            Log.e("idarrraylist==>", ""+id);

            ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
                    .withSelection(ContactsContract.RawContacts.CONTACT_ID + " = ?", id)
                    .build());

            try {

                getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                ops.clear();

            }catch (OperationApplicationException e)
            {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bind(int count) {
        this.selectedCount = count;
        Log.e("pooss",this.selectedCount+"");
        if(ContaclistAdapter.selectedContacts.size()>0){
            menuItem.setVisible(true);

        }
        countIcon = Converter.convertLayoutToImage(ContactListActivity.this, ContaclistAdapter.selectedContacts.size(), R.drawable.icon_hide, menuItem,null);
        menuItem.setIcon(countIcon);

    }
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            AdMobConsent();
        } catch (Exception ex) {
            ex.toString();
        }
    }
    /**
     * Ads are attempted only when the REMOVE_ADS flag is off and the device is online; in every
     * other case the ad container is hidden.
     */
    private void AdMobConsent(){
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
            if(EUGeneralClass.isOnline(this) == true){
                AdsProcess();
            }else {
                HideViews();
            }
        }else{
            HideViews();
        }
    }
    /**
     * Ads load only when the GOOGLE_PLAY_STORE_USERS_ONLY flag is set and the Check_R0_N1_RN2_NR3
     * preference is not "5"; when the flag is unset the container is hidden.
     */
    private void AdsProcess(){
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
            if(!myPref.getPref("Check_R0_N1_RN2_NR3","").equalsIgnoreCase("5")){LoadAd();}
        }else{HideViews();}
    }
    private void LoadAd(){
        try {
            // The interstitial is preloaded only when Show_Inter_Back is true, the same condition
            // onBackPressed checks before trying to show it. The banner is skipped when the
            // preference equals "4".
            if(EUGeneralHelper.Show_Inter_Back==true){LoadAdMobInterstitialAd();}
            if(!myPref.getPref("Check_R0_N1_RN2_NR3","").equalsIgnoreCase("4")){LoadAdMobBannerAd();}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds an Ad Manager banner with the ADX_banner unit when "decide" is "0", and an AdMob
     * banner with the ADMOB_banner unit otherwise. removeAllViews runs first, so repeated resumes
     * replace the banner instead of stacking them.
     */
    private void LoadAdMobBannerAd(){
        if(myPref.getPref("decide","0").equalsIgnoreCase("0")){
            admanager_banner_request = new AdManagerAdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdManagerAdView admanager_banner = new AdManagerAdView(this);
            admanager_banner.setAdSize(getAdSize());
            admanager_banner.setAdUnitId(myPref.getPref("ADX_banner",""));
            admanager_banner.loadAd(admanager_banner_request);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(admanager_banner, layoutParams);
        }else{
            banner_adRequest = new AdRequest.Builder().build();
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();
            AdView admob_banner = new AdView(this);
            admob_banner.setAdSize(getAdSize());
            admob_banner.setAdUnitId(myPref.getPref("ADMOB_banner",""));
            admob_banner.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(admob_banner, params);
        }
    }
    /**
     * Converts the window width from pixels to density-independent units for an anchored adaptive
     * banner. For example, 1080 px at density 2.75 gives 392.7, which the cast truncates to 392.
     * On Android R and later the width comes from the current window bounds rather than the
     * display metrics.
     */
    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPx = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();
            final Rect bounds = metrics.getBounds();
            widthPx = bounds.width();
        }
        float widthPixels = widthPx;
        float density = displayMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Collapses the ad container with GONE so that it takes no space.
     */
    private void HideViews(){
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }
    /**
     * Loading is asynchronous. The callback stores the loaded ad in the matching field, or sets it
     * to null on failure, and ShowAdMobInterstitialAd reads that field later.
     */
    private void LoadAdMobInterstitialAd(){
        try {
            if(myPref.getPref("decide","0").equalsIgnoreCase("0")){
                admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();
                AdManagerInterstitialAd.load(this,  myPref.getPref("ADX_interstitial",""), admanager_interstitial_adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                                admanager_interstitial = interstitialAd;
                            }
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                admanager_interstitial = null;
                            }
                        });
            }else {
                admob_interstitial_adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, myPref.getPref("ADMOB_interstitial",""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                admob_interstitial = interstitialAd;
                            }
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                admob_interstitial = null;
                            }
                        });
            }
        } catch (Exception e) {e.printStackTrace();}
    }
    /**
     * Shows the interstitial only when one has loaded and the whole app process is at least
     * STARTED, that is, in the foreground; otherwise BackScreen finishes the screen without an ad.
     */
    private void ShowAdMobInterstitialAd(){
        if(myPref.getPref("decide","0").equalsIgnoreCase("0")){
            if (admanager_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }else{
            if (admob_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
                    DisplayInterstitialAd();
                }else{
                    BackScreen();
                }
            }else{
                BackScreen();
            }
        }
    }
    /**
     * Sets a content callback that clears the ad field once the ad is shown, so one loaded ad is
     * displayed only once. It then calls BackScreen, which finishes the screen, and shows the ad.
     */
    private void DisplayInterstitialAd(){
        if(myPref.getPref("decide","0").equalsIgnoreCase("0")){
            if (admanager_interstitial != null) {
                admanager_interstitial.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {Log.e("TAG", "The ad was dismissed.");}
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {Log.e("TAG", "The ad failed to show.");}
                            @Override
                            public void onAdShowedFullScreenContent() {
                                admanager_interstitial = null;
                                Log.e("TAG", "The ad was shown.");
                            }
                        });
            }
            BackScreen();
            admanager_interstitial.show(this);
            // Left false after the interstitial is shown, overriding the true value that
            // BackScreen has just set.
            EUGeneralHelper.is_show_open_ad=false;
        }else{
            if (admob_interstitial != null) {
                admob_interstitial.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {Log.e("TAG", "The ad was dismissed.");}
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {Log.e("TAG", "The ad failed to show.");}
                            @Override
                            public void onAdShowedFullScreenContent() {
                                admob_interstitial = null;
                                Log.e("TAG", "The ad was shown.");
                            }
                        });
            }
            BackScreen();
            admob_interstitial.show(this);
            EUGeneralHelper.is_show_open_ad=false;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(EUGeneralHelper.Show_Inter_Back==true){
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
                    ShowAdMobInterstitialAd();
                }else{ BackScreen(); }
            }else{ BackScreen(); }
        }else{
            BackScreen();
        }
    }
    /**
     * Flips the static Show_Inter_Back flag on every call (true becomes false and false becomes
     * true), so the interstitial path is tried on every other back navigation. It also sets
     * is_show_open_ad to true and finishes the activity.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad=true;
        if(EUGeneralHelper.Show_Inter_Back == false){EUGeneralHelper.Show_Inter_Back =true;}else{EUGeneralHelper.Show_Inter_Back =false;}
        finish();
    }
}
