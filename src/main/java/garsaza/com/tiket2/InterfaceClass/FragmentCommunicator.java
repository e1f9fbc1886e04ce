/*
 * Declares one callback that hands a single string value to its implementer.
 */
package garsaza.com.tiket2.InterfaceClass;

public interface FragmentCommunicator {
    public void passDataToFragment(String someValue);
}
