package com.telvinix.hide.sim.phone.contact.application.Indexablelistview.section;

import com.telvinix.hide.sim.phone.contact.application.Indexablelistview.scroller.Indexer;

/**
 * The sections "#" and "A" to "Z" over the names an Indexer reports.
 */
public class AlphabetSection {
    private static final String[] SECTIONS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Indexer indexer;

    public AlphabetSection(Indexer indexer) {
        this.indexer = indexer;
    }

    public String[] getArraySections() {
        return SECTIONS;
    }

    /**
     * First position whose name starts with the section's letter, ignoring case. Names that do
     * not start with A-Z (digits, symbols, accented letters, empty names) belong to "#". A
     * section with no names gives -1, meaning no scroll.
     */
    public int getPositionForSection(int sectionIndex, int itemCount) {
        char section = SECTIONS[sectionIndex].charAt(0);
        for (int i = 0; i < itemCount; i++) {
            String name = indexer.getComponentName(i);
            char first = name.isEmpty() ? ' ' : name.charAt(0);
            boolean letter = first >= 'A' && first <= 'Z' || first >= 'a' && first <= 'z';
            if (section == '#' ? !letter : Character.toUpperCase(first) == section) {
                return i;
            }
        }
        return -1;
    }
}
