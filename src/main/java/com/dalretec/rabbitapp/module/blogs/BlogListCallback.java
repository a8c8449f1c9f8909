/*
 * Serializable callbacks for refreshing a blog list and reporting a changed item.
 */
package com.dalretec.rabbitapp.module.blogs;

import java.io.Serializable;

public interface BlogListCallback extends Serializable {

    void onRefresh();
    void onItemChanged(BlogListFragment mFragment, int adapterPosition);

}
