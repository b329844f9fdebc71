// Stand-in for the DBFlow library: a model that saves itself through its table's adapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

@SuppressWarnings("unchecked")
public class BaseModel {

    /** Updates the row when it exists, else inserts it. */
    public boolean save() {
        return adapter().save(this);
    }

    public boolean update() {
        return adapter().update(this);
    }

    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getInstanceAdapter(getClass());
    }
}
