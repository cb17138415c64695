/*
 * Collection cell for a favourite trip: it names the cell_train_favorite layout and, when
 * awakeFromActivity runs, looks up the source and destination text views so callers can fill them.
 */
package com.obdarel.chennaitrain.Cell;

import IOS.UIKit.UICollectionViewCell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarel.chennaitrain.R;

@SuppressWarnings("unused")
public class FavoriteViewCell extends UICollectionViewCell {

    /**
     * Both stay null until awakeFromActivity has assigned them.
     */
    public TextView textSource, textDestination;

    public FavoriteViewCell(LayoutInflater inflater, ViewGroup parent, View convertView) {
        super(inflater, parent, convertView);
    }

    @Override
    public int onCreateViewLayout() {
        return R.layout.cell_train_favorite;
    }

    @Override
    public void awakeFromActivity() {
        super.awakeFromActivity();
        textSource = (TextView) findViewById(R.id.textSource);
        textDestination = (TextView) findViewById(R.id.textDestination);
    }
}
