/*
 * Displays a grid of selected images followed, while fewer than maxCount are chosen, by one add
 * tile. The add tile's view type is TYPE_ADD and images are TYPE_IMAGE; tapping the add tile or an
 * image's delete area reports ImageActionCallback.ADD or DEL with the holder's current adapter
 * position. Images load with Glide in one of two ways chosen by the image's type. An optional
 * OnImageClickListener receives whole-row clicks, but only for holders created after it is set.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import com.example.gong.news.R;

import media.SelectedImage;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter {
    public final int TYPE_ADD = 1;
    public final int TYPE_IMAGE = 2;
    /**
     * Starts empty so the grid shows only the add tile until setImages supplies a list.
     */
    private List<SelectedImage> images =new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private int maxCount = 9;//最大图片数
    protected OnImageClickListener itemClickListener;
    private ImageActionCallback actionCallback;

    public ImagePickerAdapter(Context context, ImageActionCallback actionCallback) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.actionCallback = actionCallback;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setImages(List<SelectedImage> images) {
        // Replaces the list reference without notifying the RecyclerView.
        this.images = images;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile until the limit is reached: 3 images with maxCount 9
        // give 4 items, 9 images give 9 and no add tile.
        return images.size() < maxCount ? images.size() + 1 : images.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isAddPosition(position) ? TYPE_ADD : TYPE_IMAGE;//返回1即为图片添加,返回2为图片选择list
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gv_filter_image, parent, false);
        final ImageViewHolder holder = new ImageViewHolder(view);
        // The row listener is attached only at creation, so setItemClickListener must be called
        // before holders are created for it to take effect.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the position at click time rather than at creation.
                    itemClickListener.onImageClick(holder.getAdapterPosition(), v);

                }
            });
        }
        return holder;
    }

    //判断当前是否可添加
    private boolean isAddPosition(int position) {
        // The add slot is the one right after the last image.
        return position == images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ImageViewHolder) holder, position);
    }

    public void bindViewHolder(final ImageViewHolder holder, int pos) {
        if (getItemViewType(pos) == TYPE_ADD) {//holder点击后增加图片
            holder.imageView.setImageResource(R.mipmap.addimg_1x);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reports where the tile is when tapped, not where it was
                    // bound.
                    actionCallback.onImageAction(ImageActionCallback.ADD, holder.getAdapterPosition());
                }
            });
            // INVISIBLE hides the delete area on the add tile but keeps its space in the layout.
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {//否则展示图片
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionCallback.onImageAction(ImageActionCallback.DEL, holder.getAdapterPosition());
                }
            });
            // pos is below images.size() here, since only the add tile sits at images.size().
            SelectedImage image = images.get(pos);
            int type = image.getType();
            String path = image.getPath();
            switch (type) {
                // Type 1 loads a center-cropped bitmap with a placeholder color and full disk
                // caching; type 2 loads with a half-size thumbnail first; any other type leaves
                // the image view as it was.
                case 1:
                    if (image.isCompressed()) {
                        // Logs the compressed file size in whole kilobytes, e.g. 250,000 bytes as
                        // 244k.
                        Log.i("compress image result", (new File(image.getCompressPath()).length() / 1024) + "k");
                    }
                    Glide.with(context)
                            .load(path)
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imageView);
                    break;
                case 2:
                    Glide.with(context)
                            .load(path)
                            .thumbnail(0.5F)
                            .into(holder.imageView);
                    break;
            }
        }
    }

    public interface ImageActionCallback {
        /**
         * DEL and ADD are the codes passed as actionType to onImageAction.
         */
        public static final int DEL = 1;
        public static final int ADD = 0;

        void onImageAction(int actionType, int adapterPosition);
    }

    public void setItemClickListener(OnImageClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout deleteView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.fiv);
            deleteView = (LinearLayout) view.findViewById(R.id.ll_del);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(int position, View view);
    }
}
