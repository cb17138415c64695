/*
 * Base for grid cells: subclasses supply a layout id and set up their views in awakeFromActivity.
 */
package IOS.UIKit;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class UICollectionViewCell {

    public View containerView;
    public int position;


    @LayoutRes
    public int onCreateViewLayout() {
        return 0;
    }


    public void awakeFromActivity(){

    }


    public UICollectionViewCell(){

    }

    public UICollectionViewCell(LayoutInflater inflater, ViewGroup viewGroup, View convertView){

        // gettting layout from subclass
        int layout = onCreateViewLayout();
        // onCreateViewLayout runs inside this constructor, before a subclass's own field
        // initializers, so overrides must not rely on them; awakeFromActivity runs after
        // inflation, so it can call findViewById.
        containerView = inflater.inflate(layout,viewGroup,false);
        awakeFromActivity();
    }

    public UICollectionViewCell(@LayoutRes int resource) {

        awakeFromActivity();
    }

    @Nullable
    public final View findViewById(@IdRes int id) {
        return id < 0 ? null : containerView.findViewById(id);
    }
}
