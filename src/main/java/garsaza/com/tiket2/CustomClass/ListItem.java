/*
 * Groups six package-private String fields with no methods; callers set and read them directly.
 */
package garsaza.com.tiket2.CustomClass;

class ListItem {
    String Nama;
    String UkuranKaos;
    String Umur;
    String JenisKelamin;
    String caption;
    String ID;

}
