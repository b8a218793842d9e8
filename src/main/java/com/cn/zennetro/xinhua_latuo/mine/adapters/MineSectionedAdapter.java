/*
 * Wraps another RecyclerView adapter and interleaves title rows at chosen positions of its list,
 * shown in a GridLayoutManager where each title spans a whole row. Callers pass Section objects to
 * setSections, which orders them and fixes their flat positions. Every adapter call then maps a
 * flat position either to a title or, by subtracting the titles before it, to the wrapped
 * adapter's own position. A data observer on the wrapped adapter keeps the flat list and an
 * emptiness flag in step.
 */
package com.cn.zennetro.xinhua_latuo.mine.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

public class MineSectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SECTION = 0;

    private final Context context;
    private RecyclerView recyclerView;

    private LayoutInflater inflater;
    private int sectionLayoutId;
    private int titleViewId;

    private RecyclerView.Adapter wrappedAdapter;

    /**
     * Titles keyed by flat position; SparseArray keeps its keys ascending, which the offset loops
     * in the position mappers rely on.
     */
    private SparseArray<Section> sections = new SparseArray<Section>();
    /**
     * Recomputed on every wrapped change callback; while false the list shows nothing, titles
     * included. It starts true, so titles show before the first callback even if the wrapped list
     * is empty.
     */
    private boolean hasData = true;


    public MineSectionedAdapter(Context context, int sectionLayoutId, int titleViewId, RecyclerView recyclerView,
                                RecyclerView.Adapter wrappedAdapter) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sectionLayoutId = sectionLayoutId;
        this.titleViewId = titleViewId;
        this.wrappedAdapter = wrappedAdapter;
        this.context = context;
        this.recyclerView = recyclerView;

        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                hasData = wrappedAdapter.getItemCount() > 0;

                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                hasData = wrappedAdapter.getItemCount() > 0;

                // Wrapped positions become flat ones; titles inside the range are rebound too.
                int flatStart = getSectionedPosition(positionStart);
                notifyItemRangeChanged(flatStart, getSectionedPosition(positionStart + itemCount - 1) - flatStart + 1);
            }

            // Titles stay at their wrapped positions, so an insert or removal moves items across
            // titles (and hasData may show or hide every title): the whole list is announced.
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                hasData = wrappedAdapter.getItemCount() > 0;

                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                hasData = wrappedAdapter.getItemCount() > 0;

                notifyDataSetChanged();
            }
        });

        // The RecyclerView must already have a GridLayoutManager, otherwise the cast or the call
        // fails here.
        final GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isSectionPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    public boolean isSectionPosition(int position) {
        return sections.get(position) != null;
    }

    /**
     * Counts the titles whose wrapped position is at or before the given one. Example: titles at
     * wrapped 0 and 3 (flat 0 and 4) both count for wrapped 3, which becomes flat 5.
     */
    public int getSectionedPosition(int position) {
        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).position > position) {
                break;
            }
            offset++;
        }
        return (position + offset);
    }

    /**
     * Subtracts every title at or before the flat position: with titles at flat 0 and 4, flat 5
     * maps back to wrapped 3 and flat 2 to wrapped 1.
     */
    public int getWrappedPosition(int position) {
        if (isSectionPosition(position)) {
            return -1;
        }

        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).flatPosition > position) {
                break;
            }
            offset--;
        }
        return (position + offset);
    }

    public void setSections(Section[] sections) {
        this.sections.clear();

        // Sorts the caller's array in place by wrapped position, so each flat position is the
        // wrapped position plus the titles already placed; two sections with the same position
        // land on consecutive flat rows.
        Arrays.sort(sections, new Comparator<Section>() {

            @Override
            public int compare(Section section, Section section1) {
                return section.position == section1.position ? 0 : section.position < section1.position ? -1 : 1;
            }
        });

        int offset = 0;
        for (Section section : sections) {
            section.flatPosition = section.position + offset;
            this.sections.append(section.flatPosition, section);
            offset++;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return hasData ? wrappedAdapter.getItemCount() + sections.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Title ids count down from Integer.MAX_VALUE by index among titles: the first gets
        // MAX_VALUE, the second MAX_VALUE - 1.
        return isSectionPosition(position) ? Integer.MAX_VALUE - sections.indexOfKey(position) : wrappedAdapter.getItemId(getWrappedPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is kept for titles, so wrapped types are shifted up by one here and back
        // down in onCreateViewHolder.
        return isSectionPosition(position) ? TYPE_SECTION : wrappedAdapter.getItemViewType(getWrappedPosition(position)) + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder sectionViewHolder, int position) {
        if (isSectionPosition(position)) {
            ((SectionViewHolder) sectionViewHolder).titleView.setText(sections.get(position).title);
        } else {
            // This holder came from the wrapped adapter's onCreateViewHolder, so it goes back
            // there with the wrapped position.
            wrappedAdapter.onBindViewHolder(sectionViewHolder, getWrappedPosition(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            final View view = LayoutInflater.from(context).inflate(sectionLayoutId, parent, false);
            return new SectionViewHolder(view, titleViewId);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType - 1);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public SectionViewHolder(View view, int titleViewId) {
            super(view);
            titleView = (TextView) view.findViewById(titleViewId);
        }
    }

    public static class Section {
        /**
         * Wrapped position the title appears before; flatPosition is filled in by setSections.
         */
        public int position;
        public CharSequence title;
        public int flatPosition;


        public Section(int position, CharSequence title) {
            this.position = position;
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

}
