package bo.oei.xinka.lenguas.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import bo.oei.xinka.lenguas.R;

/**
 * Base Activity class that is used to contain Fragments
 */

public abstract class BaseFragmentActivity extends AppCompatActivity {

    /**
     * Tag for the fragment added on first creation; the activity itself never sets it, so it stays null
     * unless a subclass does.
     */
    protected String fragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        // A fragment is created only when the container is empty. After recreation the restored
        // one is kept, so no second fragment is stacked.
        if(fragment==null){
            fragment = createFragment();
            fm.beginTransaction().add(R.id.fragment_container,fragment,fragmentTag).commit();
        }

    }

    private int getLayoutResId(){
        return R.layout.activity_fragment;
    }

    protected abstract Fragment createFragment();
}
