/*
 * Follows the same pattern as ImageViewHolder, but on CircleViewHolderV2. It passes 2 to its
 * superclass, inflates the v2 image-body layout into the stub and keeps the MultiImageViewV2.
 */
package com.quasavan.friendcircle.ui.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import com.quasavan.friendcircle.R;
import com.quasavan.friendcircle.widget.MultiImageViewV2;

public class ImageViewHolderV2 extends CircleViewHolderV2 {
    public MultiImageViewV2 multiImageView;

    public ImageViewHolderV2(View itemView) {
        super(itemView, 2);
    }

    @Override
    public void initSubView(int position, ViewStub stub) {
        if (stub != null) {
            stub.setLayoutResource(R.layout.viewstub_imgbody_v2);
            View inflate = stub.inflate();
            MultiImageViewV2 multiImagView = (MultiImageViewV2) inflate.findViewById(R.id.multiImagView);
            // If the inflated layout lacks that id, the field is left as it was instead of
            // throwing.
            if (multiImagView != null) {
                this.multiImageView = multiImagView;
            }
        } else {
            throw new IllegalArgumentException("viewStub is null...");
        }
    }
}
