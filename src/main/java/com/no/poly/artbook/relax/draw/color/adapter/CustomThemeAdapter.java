package com.no.poly.artbook.relax.draw.color.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.aty.PolyActivity;
import com.no.poly.artbook.relax.draw.color.view.SettingsStore;

/**
 * The five themes of the custom dialog (0 Night, 1 Forest, 2 Snow, 3 Pink, 4 Mystery). A tap stores
 * the theme and re-skins the colouring screen.
 */
public class CustomThemeAdapter extends RecyclerView.Adapter<CustomThemeAdapter.ThemeHolder> {
    private static final int[] PREVIEWS = {R.drawable.bg_poly_star, R.drawable.bg_poly_forest,
            R.drawable.bg_poly_snow, R.drawable.bg_poly_pink, R.drawable.bg_poly_default};
    private final PolyActivity activity;

    public CustomThemeAdapter(PolyActivity activity) {
        this.activity = activity;
    }

    static final class ThemeHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final View tick;

        ThemeHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.ivThemePreview);
            tick = itemView.findViewById(R.id.ivThemeTick);
        }
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_poly_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(final ThemeHolder holder, int position) {
        holder.preview.setImageResource(PREVIEWS[position]);
        holder.tick.setVisibility(position == SettingsStore.getTheme() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                SettingsStore.prefs.edit().putInt("POLY_THEME", pos).apply();
                SettingsStore.setThemeChanged(true);
                activity.applyTheme();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return PREVIEWS.length;
    }
}
