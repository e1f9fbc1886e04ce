/*
 * Declares one callback, onClick, taking no arguments and returning nothing.
 */
package garsaza.com.tiket2.InterfaceClass;

public interface FragmentOnBackClickInterface {

    void onClick();
}
