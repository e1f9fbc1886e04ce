package garsaza.com.tiket2.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import garsaza.com.tiket2.R;

/**
 * Home screen shown under the tag "MAINMENU"; the drawer is the navigation.
 */
public class MainMenu_Fragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_main_menu, container, false);
  }
}
