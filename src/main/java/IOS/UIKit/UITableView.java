/*
 * Lists objects in a ListView whose rows are cells of a UITableViewCell subclass built by
 * reflection. registerClass must run before the datasource, delegate and filter setters, because
 * they write into the adapter it creates; reload then attaches that adapter on its first call and
 * refreshes the rows on later calls. For each new row view the adapter builds a cell, keeps it as
 * the view's tag for reuse, lets the datasource bind it to the row's object, and reports taps and
 * long presses to the delegate. Filtering swaps the adapter's list for whatever the filter
 * delegate returns for the typed text.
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
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * ListView whose rows are instances of a registered UITableViewCell subclass; the list twin of
 * UICollectionView.
 */
public class UITableView extends ListView {

    /**
     * Null until registerClass runs; its listOfObject starts empty and is the list that getCount
     * and getView read.
     */
    public TableViewCellAdapter adapter;

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the adapter once, with an empty list. The setters below write into the adapter, so
     * call this first.
     */
    public void registerClass(Class cellClass){

        // A later call keeps the first adapter with its list and cell class, so the class passed
        // the second time has no effect.
        if(adapter == null){
            adapter = new TableViewCellAdapter(getContext(),new ArrayList(),cellClass);
        }
    }

    // MARK:- <UITableViewDataSource> //////////////////////////////////////////////////////////

    public interface UITableViewCellDatasource  {

        /**
         * Gets the cell, already holding the row's position, and the row's object; the returned
         * cell's containerView is the view the list shows for that row.
         */
        UITableViewCell tableViewCell(UITableViewCell cell, Object object);

    }

    public void setDatasource(UITableViewCellDatasource callback){

        adapter.datasource = callback;
    }

    // MARK:- <UITableViewDelegate> //////////////////////////////////////////////////////////

    public interface UITableViewCellDelegate  {

        /**
         * Both get the cell stored as the row view's tag and the object at the position bound last
         * to that view.
         */
        void tableViewCellDidSelected(UITableViewCell cell, Object object);
        void tableViewCellLongPressed(UITableViewCell cell, Object object);

    }

    public void setDelegate(UITableViewCellDelegate callback){

        adapter.delegate = callback;
    }


    public interface UITableViewFilterDelegate  {
        /**
         * Runs off the UI thread with the constraint text; the size of the returned list is read,
         * so it must not be null.
         */
        List tableViewFilterText(String text);
    }

    public void setFilterDelegate(UITableViewFilterDelegate callback){

        adapter.filterDelegate = callback;
    }

    // MARK:- ///////////////////////////////////////////////////////////

    public void reload(){

        // The first reload attaches the adapter and later ones only notify it.
        if(adapter != null && getAdapter() == null){
            super.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    public static class TableViewCellAdapter extends BaseAdapter implements Filterable {

        /**
         * Reassigned by publishResults, so a list handed in earlier stops being the shown one once
         * a filter has run.
         */
        public List listOfObject;
        private Context mContext;
        private LayoutInflater inflater;
        private Class anyClass;

        private UITableViewCellDatasource datasource;
        private UITableViewCellDelegate delegate;
        private UITableViewFilterDelegate filterDelegate;

        private TableViewCellAdapter(Context context,List obj,Class reuse) {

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
            // The position doubles as the id, so ids follow places in the list, not the objects.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            UITableViewCell obj = null;

            // No recycled row view is available, so a cell is constructed and its containerView
            // becomes the row.
            if(convertView==null){

                try {
                    // The registered class needs a public (LayoutInflater, ViewGroup, View)
                    // constructor. The cell is kept as the view's tag so a recycled view reuses it.
                    Constructor con = anyClass.getConstructor(LayoutInflater.class,ViewGroup.class, View.class);
                    // convertView is null in this branch, so the cell never receives a view to
                    // reuse.
                    obj = (UITableViewCell)con.newInstance(inflater,parent,convertView);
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
                convertView.setTag(obj);

            } else{
                obj = (UITableViewCell)convertView.getTag();
            }

            // Set before the datasource call so the bind sees this row's position.
            obj.position = position;
            if(datasource != null){
                UITableViewCell cell = datasource.tableViewCell(obj,listOfObject.get(position));
                convertView = cell.containerView;
            }

            // Set on each bind so they capture this call's position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(delegate != null){
                        // getItem runs at tap time and reads listOfObject as it is then, with the
                        // position captured at the last bind.
                        delegate.tableViewCellDidSelected((UITableViewCell) v.getTag(),getItem(position));
                    }
                }

            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if(delegate != null){
                        delegate.tableViewCellLongPressed((UITableViewCell) v.getTag(),getItem(position));
                    }
                    // Returning true consumes the long press, so no click is reported after it.
                    return  true;
                }

            });

            return convertView;
        }

        @Override
        public Filter getFilter() {

            Filter filter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();
                    // Without a filter delegate the current list passes through unchanged, so
                    // filtering only refreshes the rows.
                    List list = listOfObject;

                    if(filterDelegate != null){
                        // Runs on the filter worker thread; the result is the delegate's list.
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
