package com.telvinix.hide.sim.phone.contact.application.Indexablelistview.scroller;

/**
 * Implemented by adapters that an IndexableRecyclerView can index.
 */
public interface Indexer {
    /** The text the item at this position is indexed by (its name). */
    String getComponentName(int position);

    Object[] getSections();

    /** First position of the section, or a negative value when it has no items. */
    int getPositionForSection(int sectionIndex);

    int getSectionForPosition(int position);
}
