/*
 * Shows hidden contacts in a RecyclerView and tracks which ones the user checks. Binding reads the
 * static hiddenContacts and hidestringList by the same position and shows the label in place of
 * the contact name. It uses the contact's photo bytes as the avatar, falling back to initials on a
 * random color. Checking a row sets the contact's flag, adds or removes the contact in the static
 * selectedContacts and reports the new size through selectionListener. Tapping the avatar or label
 * opens DetailsActivity with the row position and flag 1, and hidestringList also feeds the
 * fast-scroll indexer through AlphabetSection.
 */
package com.telvinix.hide.sim.phone.contact.application.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class ContactHideList extends RecyclerView.Adapter<ContactHideList.ContacthideViewHolder> implements Indexer {

    public Context mcontext;
    /**
     * This static list is the data source. The constructor and replaceData replace it for every
     * instance of this adapter.
     */
    public static List<Contactmodel> hiddenContacts = new ArrayList<>();
    /**
     * Holds the contacts checked for unhiding and keeps them across instances. Its size is
     * reported through selectionListener.
     */
    public static List<Contactmodel> selectedContacts = new ArrayList<>();
    /**
     * Per-position labels. Binding writes them over the contact name, and getComponentName gives
     * them to the indexer, so the list needs an entry for each row.
     */
    private List<String> hidestringList = new ArrayList<>();
    private AlphabetSection alphabetSection;
    /**
     * This listener receives the selection size after each checkbox change and is called without a
     * null check.
     */
    public checkcountvalues selectionListener;

    public ContactHideList(Context mcontext, List<Contactmodel> mconthidevalue, List<String> stringList, checkcountvalues checkcountvalue) {
        this.mcontext = mcontext;
        // Assigning the static field replaces the data of every instance of this adapter.
        this.hiddenContacts = mconthidevalue;
        this.hidestringList = stringList;
        this.selectionListener = checkcountvalue;
        alphabetSection = new AlphabetSection(this);

        // A null list makes this size call throw.
        Log.e("hidelist==>", hiddenContacts.size() + "");
    }

    /**
     * Swaps the labels and redraws all rows.
     */
    public void sethideStringList(List<String> stringList) {
        this.hidestringList = stringList;
        notifyDataSetChanged();
    }

    @Override
    public ContacthideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(mcontext).inflate(R.layout.hidecontactlis_item, null);

        ContacthideViewHolder holder = new ContacthideViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ContacthideViewHolder holder, final int position) {
        // Populate the view holder with the hidden contact at this position

        final Contactmodel feedItem = hiddenContacts.get(position);

        // sethideData below replaces this text with the hidestringList entry.
        holder.first_name.setText(feedItem.getMname());
        // Without clearing first, setChecked on a recycled holder would fire the previous
        // contact's listener. That would change the previous contact's flag and the selection
        // list.
        holder.checkhide.setOnCheckedChangeListener(null);
        holder.checkhide.setChecked(feedItem.isChecked());
        holder.sethideData(hidestringList.get(position));
        // "Ann Lee" and " Ann Lee" give "AL" and "Ann" gives "A". An empty name throws inside the
        // try, and the initials stay "".
        String name = "";
        // Repeated spaces leave empty parts. For example, "Ann  Lee" splits to ["Ann", "", "Lee"],
        // charAt(0) on the empty part throws, and name stays "".
        String[] nameParts = feedItem.getMname().trim().split(" ");
        String firstname = "", lastname = "";
        try {
            if (nameParts.length > 1) {
                firstname += nameParts[0].charAt(0);
                lastname += nameParts[1].charAt(0);
                name = firstname + lastname;
            } else {
                firstname += nameParts[0].charAt(0);
                name = firstname;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initials avatar with a random background color
        Random rnd = new Random();
        // A new color is picked on every bind, so a contact without a photo gets a different color
        // each time its row is rebound.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(name, color);


        // The initials drawable is used when there are no photo bytes or they fail to decode, so a
        // recycled holder never keeps the previous contact's image.
        if (feedItem.getPhoto() != null) {
            // decodeByteArray returns null for bytes it cannot decode, and the else branch below
            // handles that case.
            Bitmap imageBitmap = byteArrayToBitmap(feedItem.getPhoto());
            if (imageBitmap != null) {
                holder.rl_dp.setImageBitmap(imageBitmap);
            } else {
                Log.e("Error", "Photo could not be loaded");
                holder.rl_dp.setImageDrawable(drawable);
            }
        } else {
            holder.rl_dp.setImageDrawable(drawable);
        }

        holder.checkhide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The model keeps the flag so the next bind restores the checkbox.
                feedItem.setChecked(isChecked);
                if (isChecked) {

                    // Uses the contact bound to this row, whatever the list holds now. remove()
                    // below deletes the first equal entry.
                    selectedContacts.add(feedItem);
                    if (selectedContacts != null) {
                        selectionListener.bind(selectedContacts.size());
                    }
                } else {
                    selectedContacts.remove(feedItem);
                    if (selectedContacts != null) {
                        selectionListener.bind(selectedContacts.size());
                    }
                }
            }
        });


    }

    /**
     * Returns null for null input. Otherwise it returns what BitmapFactory decodes from the whole
     * array, which is null if the bytes are not a supported image.
     */
    public Bitmap byteArrayToBitmap(byte[] bytes) {
        if (bytes != null) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }


    @Override
    public int getItemCount() {
        // Only the static hidden list sets the count. hidestringList is not compared with it.
        return hiddenContacts.size();
    }

    /**
     * Replaces both lists without notifying the RecyclerView, so the caller must trigger a
     * refresh. The contact list swap reaches every instance.
     */
    public void replaceData(ArrayList<Contactmodel> mcontactmodels, ArrayList<String> stringList) {
        this.hidestringList = stringList;
        this.hiddenContacts = mcontactmodels;
    }

    @Override
    public String getComponentName(int position) {
        return hidestringList.get(position);
    }

    @Override
    public Object[] getSections() {
        return alphabetSection.getArraySections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Passes the current row count to AlphabetSection along with the section index.
        return alphabetSection.getPositionForSection(sectionIndex, getItemCount());

    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    public class ContacthideViewHolder extends RecyclerView.ViewHolder {

        ImageView rl_dp;
        TextView album_cover;
        CheckBox checkhide;
        TextView first_name;

        /**
         * This is an inner class, so its listeners use the adapter's mcontext.
         */
        public ContacthideViewHolder(View previewView) {
            super(previewView);
            album_cover = previewView.findViewById(R.id.album_cover);
            first_name = previewView.findViewById(R.id.first_name);
            // This layout's checkbox uses the id checkhide_hide.
            checkhide = previewView.findViewById(R.id.checkhide_hide);
            rl_dp = previewView.findViewById(R.id.rl_dp);

            // These listeners are attached once per holder and read getAdapterPosition at click
            // time. The value is RecyclerView.NO_POSITION (-1) when the holder has no current row.
            rl_dp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EUGeneralHelper.Show_Inter_Back = true;
                    Intent intent = new Intent(mcontext, DetailsActivity.class);
                    intent.putExtra("pos", getAdapterPosition());
                    // pos and flag are the only extras. The flag here is 1, where
                    // ContaclistAdapter sends 0.
                    intent.putExtra("flag", 1);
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
                    intent.putExtra("flag", 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent);
                }
            });
        }

        /**
         * Writes the label into first_name, replacing the model name.
         */
        public void sethideData(String title) {
            this.first_name.setText(title);
        }

    }

}
