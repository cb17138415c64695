/*
 * Holds the container, title and image views of one menu item, found once in the constructor;
 * title and image are searched inside containerView, not inside the layout passed in.
 */
package com.obdarel.chennaitrain.Cell;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarel.chennaitrain.R;

@SuppressWarnings("unused")
public class MenuItemModel {

    public LinearLayout containerView;
    public TextView title;
    public ImageView imageView;

    public MenuItemModel(LinearLayout menuItemView){
        containerView = menuItemView.findViewById(R.id.containerView);
        title = containerView.findViewById(R.id.textView);
        imageView = containerView.findViewById(R.id.imageView);
    }

}
