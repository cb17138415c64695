package IOS.UIKit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Screen whose creation calls loadView and then viewDidLoad, and whose every appearance calls
 * viewWillAppear. Subclasses override them and call super.
 */
public class UIViewController extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadView();
        viewDidLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewWillAppear();
    }

    public void loadView(){

    }

    public void viewDidLoad(){

    }

    public void viewWillAppear(){

    }
}
