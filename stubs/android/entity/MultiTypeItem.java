// Stand-in for BaseRecyclerViewAdapterHelper's multi-type item: an item that names its view type.
package entity;

public interface MultiTypeItem {
    int getItemType();
}
