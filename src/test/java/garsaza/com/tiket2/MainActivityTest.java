package garsaza.com.tiket2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsFunRunAndMainMenu() {
        startActivity();
        assertEquals("Fun Run", activity.getSupportActionBar().getTitle());
        assertEquals("MAINMENU", activity.getSupportFragmentManager().getFragments().get(0).getTag());
    }
}
