package com.telvinix.hide.sim.phone.contact.application.Modules;

/**
 * One contact. For device contacts allnumber and emailid hold JSON ({"phones":[...]} and
 * {"emailid":[...]}); for contacts added by hand they hold the text as typed. Equality is
 * identity, so lists remove exactly the selected instance.
 */
public class Contactmodel {
    private String mid;
    private String mname;
    private String allnumber;
    private String emailid;
    private boolean checked;
    private byte[] photo;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getAllnumber() {
        return allnumber;
    }

    public void setAllnumber(String allnumber) {
        this.allnumber = allnumber;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Photo bytes, or null when the contact has no photo (nothing stores one yet). */
    public byte[] getPhoto() {
        return photo;
    }
}
