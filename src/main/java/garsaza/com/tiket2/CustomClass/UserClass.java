/*
 * Holds a user's thirteen string fields, each starting as an empty string; clearUser resets them.
 */
package garsaza.com.tiket2.CustomClass;

public class UserClass {
    public String REGID         ="";
    public String PIN           ="";
    public String NAMA          ="";
    public String ALAMAT        ="";
    public String THN_LULUS     ="";
    public String PEND_LULUS    ="";
    public String GOL_DARAH     ="";
    public String RIWAYAT_SAKIT ="";
    public String NOHP          ="";
    public String TOKENID       ="";
    public String TGLLAHIR      ="";
    public String JENISKELAMIN  ="";
    public String EMAIL         ="";


        public UserClass() {

        }
        /**
         * Resets twelve of the thirteen fields to empty, while TOKENID keeps its value; an empty
         * REGID is what the history screen treats as having no id.
         */
        public void clearUser() {
            REGID         = "";
            PIN           = "";
            NAMA          = "";
            ALAMAT        = "";
            THN_LULUS     = "";
            PEND_LULUS    = "";
            GOL_DARAH     = "";
            RIWAYAT_SAKIT = "";
            NOHP          = "";
            TGLLAHIR      = "";
            JENISKELAMIN  = "";
            EMAIL         = "";

        }

};
