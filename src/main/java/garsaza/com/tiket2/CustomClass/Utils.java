/*
 * String helpers built on substring and concatenation; an index outside the string throws
 * StringIndexOutOfBoundsException.
 */
package garsaza.com.tiket2.CustomClass;

public class Utils {

    /**
     * Repeats Str Count times, e.g. ("0", 3) gives "000"; a Count of zero or less gives an empty
     * string.
     */
    public String stringPadding(String Str, int Count ){
        int i;
        String strResult = "";
        for (i=0;i<Count;i++){
            strResult = strResult + Str;
        }
        return strResult;
    }
    public String stringLeft(String Str, int Count){
        return Str.substring(0,Count);
    }
    public String stringRight(String Str, int Count){
        return Str.substring(Str.length()-Count,Str.length());
    }
    public String stringCopy(String Str, int Start, int Count){
        return Str.substring(Start,Start+Count);
    }
    public String stringCopy(String Str, int Start){
        return Str.substring(Start);
    }
}
