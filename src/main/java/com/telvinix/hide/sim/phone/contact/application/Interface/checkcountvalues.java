package com.telvinix.hide.sim.phone.contact.application.Interface;

/**
 * Told by the list adapters how many rows are ticked whenever the selection changes.
 */
public interface checkcountvalues {
    void bind(int count);
}
