/*
 * Shows contacts in a RecyclerView, each row with an initials avatar, a label and a checkbox, and
 * tracks which contacts the user checks. Binding reads the static mcontactmodels and stringList by
 * the same position, so both need an entry for every row. Checking a row sets the contact's flag,
 * adds or removes the contact in the static selectedContacts and reports the new size through
 * selectionListener. Tapping the avatar or label opens DetailsActivity with the row position and
 * flag 0. stringList also feeds the fast-scroll indexer, whose section lookups go through
 * AlphabetSection.
 */
package com.telvinix.hide.sim.phone.contact.application.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.hide.sim.phone.contact.application.Activitys.DetailsActivity;
import com.telvinix.hide.sim.phone.contact.application.Indexablelistview.scroller.Indexer;
import com.telvinix.hide.sim.phone.contact.application.Indexablelistview.section.AlphabetSection;
import com.telvinix.hide.sim.phone.contact.application.Interface.checkcountvalues;
import com.telvinix.hide.sim.phone.contact.application.Modules.Contactmodel;
import com.telvinix.hide.sim.phone.contact.application.R;
import com.telvinix.hide.sim.phone.contact.application.Views.TextDrawable;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ContaclistAdapter extends RecyclerView.Adapter<ContaclistAdapter.ContactViewHolder> implements Indexer {

    public Context mcontext;
    /**
     * This field is static and the constructor assigns it, so every instance of this adapter and
     * the static setContacts() all read and replace the same list.
     */
    public static ArrayList<Contactmodel> mcontactmodels;
    /**
     * Holds the checked contacts and keeps them across adapter instances. Its size is the count
     * reported through selectionListener.
     */
    public static ArrayList<Contactmodel> selectedContacts = new ArrayList<>();
    /**
     * Per-position labels. Binding writes them over the contact name, and getComponentName hands
     * them to the indexer.
     */
    private List<String> stringList = new ArrayList<>();
    private AlphabetSection alphabetSection;
    /**
     * This listener receives the selection size after every checkbox change. It is called without
     * a null check, so it must be set before any row is toggled.
     */
    public checkcountvalues selectionListener;
    /**
     * Leaves mcontext, alphabetSection and selectionListener null and does not change the static
     * contact list.
     */
    public ContaclistAdapter() {
    }

    public ContaclistAdapter(Context mcontext, ArrayList<Contactmodel> data, List<String> stringList, checkcountvalues checkcountvalue) {
        this.mcontext = mcontext;
        // Assigning the static field replaces the list that every other instance of this adapter
        // shows too.
        this.mcontactmodels = data;
        alphabetSection = new AlphabetSection(this);
        this.stringList = stringList;
        this.selectionListener=checkcountvalue;

        // A null data list makes this size call throw.
        Log.e("contaclist==>", mcontactmodels.size() + "");

    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
        notifyDataSetChanged();
    }


    /**
     * Unlike setStringList, this does not notify the RecyclerView, so the caller must trigger a
     * refresh before rows show the new lists.
     */
    public void replaceData(ArrayList<Contactmodel> mcontactmodel, ArrayList<String> stringList) {
        this.stringList = stringList;
        this.mcontactmodels = mcontactmodel;
    }


    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(mcontext).inflate(R.layout.contactlistdispal, null);
        ContactViewHolder holder = new ContactViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int position) {
        // Populate the view holder with the contact at this position

        final Contactmodel feedItem = mcontactmodels.get(position);
        // setData below overwrites this text, so the row ends up showing the stringList entry.
        holder.first_name.setText(feedItem.getMname());

        // Initials example: "Ann Lee" and " Ann Lee" give "AL" and "Ann" gives "A". An empty name
        // makes charAt throw. The exception is caught and the avatar text stays "".
        String name = "";
        // split(" ") keeps empty parts between repeated spaces. For example, "Ann  Lee" gives
        // ["Ann", "", "Lee"], charAt(0) on the empty part throws, and name stays "" even though
        // firstname was already set.
        String[] nameParts = feedItem.getMname().trim().split(" ");
        String firstname="",lastname="";
        try {
            if(nameParts.length>1){
                firstname += nameParts[0].charAt(0);
                lastname += nameParts[1].charAt(0);
                name = firstname +lastname;
            }else {
                firstname += nameParts[0].charAt(0);
                name = firstname;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Initials avatar with a random background color
        Random rnd = new Random();
        // A new color is picked on every bind, so a contact's avatar color changes whenever its
        // row is rebound. Alpha 255 keeps the color opaque.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(name, color);
        holder.rl_dp.setImageDrawable(drawable);

        // Clearing the old listener first stops setChecked on a recycled holder from firing the
        // previous contact's listener. That would change the previous contact's flag and the
        // selection list.
        holder.checkhide.setOnCheckedChangeListener(null);
        holder.setData(stringList.get(position));
        holder.checkhide.setChecked(feedItem.isChecked());
        holder.checkhide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Storing the flag in the model lets the next bind restore the checkbox state.
                feedItem.setChecked(isChecked);
                if(isChecked){
                    // Uses the contact bound to this row, whatever the shared list holds now.
                    // remove() below takes out the first entry that is equal to this contact.
                    selectedContacts.add(feedItem);
                    if(selectedContacts!=null){
                        selectionListener.bind(selectedContacts.size());
                    }
                }else {
                    selectedContacts.remove(feedItem);
                    if(selectedContacts!=null){
                        selectionListener.bind(selectedContacts.size());
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Only the static contact list sets the count. stringList is not checked against it.
        return mcontactmodels.size();
    }

    @Override
    public String getComponentName(int position) {
        return stringList.get(position);
    }

    @Override
    public Object[] getSections() {
        return alphabetSection.getArraySections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return alphabetSection.getPositionForSection(sectionIndex, getItemCount());
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }


    public class ContactViewHolder extends RecyclerView.ViewHolder {

        ImageView rl_dp;
        TextView album_cover;
        CheckBox checkhide;
        TextView first_name;

        public ContactViewHolder(View previewView) {
            super(previewView);
            album_cover = previewView.findViewById(R.id.album_cover);
            first_name = previewView.findViewById(R.id.first_name);
            checkhide = previewView.findViewById(R.id.checkhide);
            rl_dp = previewView.findViewById(R.id.rl_dp);

            // These listeners are attached once per holder and read getAdapterPosition at click
            // time. The value is RecyclerView.NO_POSITION (-1) when the holder has no current row.
            rl_dp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EUGeneralHelper.Show_Inter_Back = true;
                    Intent intent = new Intent(mcontext, DetailsActivity.class);
                    intent.putExtra("pos", getAdapterPosition());
                    intent.putExtra("flag", 0);
                    // Android needs this flag for startActivity when mcontext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent);
                }
            });
            first_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EUGeneralHelper.Show_Inter_Back = true;
                    Intent intent = new Intent(mcontext, DetailsActivity.class);
                    intent.putExtra("pos", getAdapterPosition());
                    intent.putExtra("flag", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent);
                }
            });
        }

        /**
         * Writes the label into first_name, replacing the model name set earlier in binding.
         */
        public void setData(String title) {
            this.first_name.setText(title);
        }


    }

    /**
     * Replaces the list for every instance without notifying any adapter. getItemCount then
     * reports the new size.
     */
    public static void setContacts(ArrayList<Contactmodel> contacts) {
        mcontactmodels = contacts;
    }

}
