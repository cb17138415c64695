/*
 * Wraps a GridView so that each item is a UICollectionViewCell subclass, filled and handled
 * through callbacks. registerClass must run first, since it creates the one adapter that
 * setDatasource, setDelegate, setFilterDelegate and reload use. The adapter builds each cell from
 * the registered class by reflection and keeps it as the tag of its view for reuse. It asks the
 * data source to fill the cell and routes clicks and long presses to the delegate. Its filter can
 * replace the list with one returned by the filter delegate.
 */
package IOS.UIKit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class UICollectionView extends GridView {

    public CollectionViewCellAdapter adapter;

    public UICollectionView(Context context) {
        super(context);
        // Only the code-created constructor sets column count and width; views inflated from XML
        // keep their attribute values.
        this.setNumColumns(0);
        this.setColumnWidth(200);
    }

    public UICollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UICollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UICollectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public  void registerClass(Class cellClass){

        // Only the first call creates the adapter, with an empty list; later calls, even with
        // another cell class, change nothing.
        if(adapter == null){
            adapter = new CollectionViewCellAdapter(getContext(),new ArrayList(),cellClass);
        }
    }

    // MARK:- <UICollectionViewDataSource> //////////////////////////////////////////////////////////

    public interface UICollectionViewCellDatasource  {

        UICollectionViewCell tableViewCell(UICollectionViewCell cell, Object object);

    }

    public void setDatasource(UICollectionViewCellDatasource callback){

        adapter.datasource = callback;
    }

    // MARK:- <UICollectionViewDelegate> //////////////////////////////////////////////////////////

    public interface UICollectionViewCellDelegate  {

        void tableViewCellDidSelected(UICollectionViewCell cell, Object object);
        void tableViewCellLongPressed(UICollectionViewCell cell, Object object);

    }

    public void setDelegate(UICollectionViewCellDelegate callback){

        adapter.delegate = callback;
    }


    public interface UITableViewFilterDelegate  {
        List tableViewFilterText(String text);
    }

    public void setFilterDelegate(UITableViewFilterDelegate callback){

        adapter.filterDelegate = callback;
    }

    // MARK:- ///////////////////////////////////////////////////////////

    public void reload(){

        // The first reload attaches the adapter to the grid; after that it only reports a data
        // change, so assigning listOfObject and then calling reload shows the new rows.
        if(adapter != null && getAdapter() == null){
            super.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    public static class CollectionViewCellAdapter extends BaseAdapter implements Filterable {

        public List listOfObject;
        private Context mContext;
        private LayoutInflater inflater;
        private Class anyClass;

        private UICollectionViewCellDatasource datasource;
        private UICollectionViewCellDelegate delegate;
        private UITableViewFilterDelegate filterDelegate;

        private CollectionViewCellAdapter(Context context,List obj,Class reuse) {

            mContext =context;
            listOfObject =obj;
            inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            anyClass =reuse;
        }

        @Override
        public int getCount() {
            return listOfObject.size();
        }

        @Override
        public Object getItem(int position) {
            return listOfObject.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when the list is filtered or replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            UICollectionViewCell obj = null;


            if(convertView==null){

                try {
                    // The cell class must declare a public constructor taking (LayoutInflater,
                    // ViewGroup, View); the View argument is always null here, because this branch
                    // runs only without a recycled view.
                    Constructor con = anyClass.getConstructor(LayoutInflater.class,ViewGroup.class, View.class);
                    obj = (UICollectionViewCell)con.newInstance(inflater,parent,convertView);


                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                convertView = obj.containerView;
                // Storing the cell as the tag lets a recycled view hand back its cell, and lets
                // the click listeners below recover it from the clicked view.
                convertView.setTag(obj);

            } else{
                obj = (UICollectionViewCell)convertView.getTag();
            }


            // position is refreshed on every bind because a recycled cell may have shown another
            // row.
            obj.position = position;
            if(datasource != null){
                // The view returned is the containerView of whatever cell the data source returns,
                // normally the same cell it was given.
                UICollectionViewCell cell = datasource.tableViewCell(obj,listOfObject.get(position));
                convertView = cell.containerView;
            }

            // Listeners are set again on each bind so the captured position matches the row the
            // view currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(delegate != null){
                        delegate.tableViewCellDidSelected((UICollectionViewCell) v.getTag(),getItem(position));
                    }
                }

            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if(delegate != null){
                        delegate.tableViewCellLongPressed((UICollectionViewCell) v.getTag(),getItem(position));
                    }

                    // Returning true consumes the long press, so no click fires for it.
                    return  true;
                }

            });


            return convertView;
        }

        @Override
        public Filter getFilter() {

            // A new Filter is made on each call; it reads the filter delegate and the list from
            // this adapter when it runs.
            Filter filter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();
                    List list = listOfObject;

                    if(filterDelegate != null){
                        // Runs on the filter worker thread. With a delegate the result is its
                        // list; without one the current list is returned unchanged.
                        list = filterDelegate.tableViewFilterText(constraint.toString());
                    }
                    results.values = list;
                    results.count = list.size();

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The list is replaced here, on the UI thread that reads it.
                    listOfObject = (List)results.values;
                    notifyDataSetChanged();
                }

            };

            return  filter;
        }
    }

}
