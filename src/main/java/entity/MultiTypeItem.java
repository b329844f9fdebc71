package entity;

public interface MultiTypeItem {
    int getItemType();
}
