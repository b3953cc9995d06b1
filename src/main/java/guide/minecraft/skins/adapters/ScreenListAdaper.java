/*
 * Shows tab items as RecyclerView rows holding a name, an optional description and an optional
 * price. A tap on a row with a price above 0 reports buyItem with the row's position and the
 * price. A tap on any other row reports onItemClick. When the purchase goes through, the caller
 * passes that position back to itemIsBuyed. itemIsBuyed frees the item, saves it through the
 * shared database helper and rebinds its row.
 */
package guide.minecraft.skins.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import guide.minecraft.skins.R;
import guide.minecraft.skins.db.factory.HelperFactory;
import guide.minecraft.skins.db.tables.elements.TabItem;
import guide.minecraft.skins.db.tables.options.TextOptions;

import java.sql.SQLException;
import java.util.List;

/**
 * Rows of tab items: the name, the description when set and the price when above 0. A tap on a
 * priced row asks to buy it, on a free row opens it.
 */
public class ScreenListAdaper extends RecyclerView.Adapter<ScreenListAdaper.ViewHolder> {
    private final Context context;
    private final List<TabItem> items;
    private final OnItemClickListener listener;

    public ScreenListAdaper(Context context, List<TabItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.screen_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TabItem item = items.get(position);
        holder.name.setText(item.getName().getText());
        TextOptions description = null;
        try {
            // A failed lookup is printed and treated as no description, so the row still binds.
            description = item.getDescription();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Rows are recycled, so visibility is set both ways every time.
        holder.description.setVisibility(description == null ? View.GONE : View.VISIBLE);
        if (description != null) {
            holder.description.setText(description.getText().getText());
        }
        // A price of 0 or below hides the price view; its text is still set, but unseen.
        holder.price.setVisibility(item.getPrice() > 0 ? View.VISIBLE : View.GONE);
        holder.price.setText(context.getString(R.string.item_price, item.getPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getPrice() > 0) {
                    // getAdapterPosition gives the row's current position, which itemIsBuyed later
                    // uses to find the same item.
                    listener.buyItem(holder.getAdapterPosition(), item.getPrice());
                } else {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Frees the item at position, stores it and redraws its row.
     */
    public void itemIsBuyed(int position) throws SQLException {
        TabItem item = items.get(position);
        item.setFree();
        // The change is saved before the row is redrawn, so the rebind and later loads both see
        // the freed item.
        HelperFactory.getHelper().getTabItemDao().update(item);
        notifyItemChanged(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;
        final TextView price;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.itemName);
            description = (TextView) view.findViewById(R.id.itemDescription);
            price = (TextView) view.findViewById(R.id.itemPrice);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(TabItem item);

        void buyItem(int position, int price);
    }
}
