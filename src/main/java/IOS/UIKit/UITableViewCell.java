package IOS.UIKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row of a UITableView; it inflates and binds exactly as a UICollectionViewCell does.
 */
public class UITableViewCell extends UICollectionViewCell {

    public UITableViewCell(LayoutInflater inflater, ViewGroup viewGroup, View convertView){
        super(inflater, viewGroup, convertView);
    }
}
