/*
 * Wraps another RecyclerView adapter and inserts full-width header rows into its grid, so content
 * items appear under titled sections that show a count. setSections turns each section's content
 * position into an adapter position and stores it in a SparseArray. isSection, toAdapterPosition
 * and toContentPosition use that array to send each row either to a header or to the wrapped
 * adapter. View types and ids are shifted so headers and content never collide.
 */
package com.cn.zennetro.xinhua_latuo.index.adapters;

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

public class IndexSectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final Context context;
  /**
   * Recomputed from the wrapped adapter's count on every change it reports. While false,
   * getItemCount returns 0, so the headers vanish together with the content. It starts true.
   */
  private boolean enabled = true;
  /**
   * Header view type. Content types are shifted up by one so that none of them can equal it.
   */
  private static final int TYPE_SECTION = 0;

  private RecyclerView.Adapter contentAdapter;
  private RecyclerView recyclerView;

  private int sectionLayout;
  private int sectionTextId;
  private int sectionSumId;
  private LayoutInflater inflater;

  //The sections
  private SparseArray<Section> sections = new SparseArray<>();


  /**
   * Constructor of the section adapter
   *
   * @param context The context where belongs
   * @param sectionLayout In-place view layout for every section
   * @param sectionTextId ViewID (TextView) for every section title
   * @param sectionSumId ViewID (TextView) for every section sum
   * @param recyclerView Where the adapter needs to be added
   * @param contentAdapter The adapter that has the content to display besides the sections
   */
  public IndexSectionedAdapter(Context context, int sectionLayout, int sectionTextId, int sectionSumId,RecyclerView recyclerView, RecyclerView.Adapter contentAdapter){
    inflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);

    this.sectionLayout = sectionLayout;
    this.sectionTextId = sectionTextId;
    this.sectionSumId = sectionSumId;
    this.contentAdapter = contentAdapter;
    this.context = context;
    this.recyclerView = recyclerView;
    contentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
        enabled = contentAdapter.getItemCount() > 0;
        notifyDataSetChanged();
      }

      @Override
      public void onItemRangeChanged(int positionStart, int itemCount) {
        enabled = contentAdapter.getItemCount() > 0;
        notifyItemRangeChanged(positionStart, itemCount);
      }

      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        enabled = contentAdapter.getItemCount() > 0;
        notifyItemRangeInserted(positionStart, itemCount);
      }

      @Override
      public void onItemRangeRemoved(int positionStart, int itemCount) {
        enabled = contentAdapter.getItemCount() > 0;
        notifyItemRangeRemoved(positionStart, itemCount);
      }
    });

    // The RecyclerView must already have a GridLayoutManager, or this cast fails. Headers take the
    // whole span count and so sit alone on a row; content items take one cell each.
    final GridLayoutManager layoutManager = (GridLayoutManager)this.recyclerView.getLayoutManager();
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        return isSection(position) ? layoutManager.getSpanCount() : 1;
      }
    });
  }

  public boolean isSection(int position) {
    return sections.get(position) != null;
  }

  /**
   * Adds one for each section at or before the content position. The early break relies on valueAt
   * walking keys in ascending order. Example: with sections at content 0 and 5 (adapter 0 and 6),
   * content 5 gives 5 + 2 = 7.
   */
  public int toAdapterPosition(int contentPosition) {
    int sectionsBehind = 0;
    for (int i = 0; i < sections.size(); i++) {
      Section section = sections.valueAt(i);

      if (section.position <= contentPosition)
        sectionsBehind++;
      else
        break;
    }

    return contentPosition + sectionsBehind;
  }

  /**
   * Subtracts every header at or before the adapter position. With headers at adapter 0 and 6,
   * adapter 7 gives 7 - 2 = 5.
   */
  public int toContentPosition(int adapterPosition) {
    //If the position indicated is a section do not return a content position
    if (isSection(adapterPosition))
      return -1;

    int sectionsBehind = 0;
    for (int i = 0; i < sections.size(); i++) {
      Section section = sections.valueAt(i);
      if (section.adapterPosition <= adapterPosition)
        sectionsBehind--;
      else
        break;
    }

    return adapterPosition + sectionsBehind;
  }

  /**
   * Sorts the caller's array in place and replaces all previous sections. Each adapter position is
   * the content position plus the number of headers placed before it, so content positions 0, 5, 9
   * become 0, 6, 11. Equal content positions give consecutive headers.
   */
  public void setSections(Section[] mSections) {
    sections.clear();

    Arrays.sort(mSections, new Comparator<Section>() {
      @Override public int compare(Section o, Section o1) {
        return (o.position == o1.position ? 0 : (o.position < o1.position ? -1 : 1));
      }
    });

    int offset = 0; // offset positions for the header views
    for (Section section : mSections) {
      section.adapterPosition = section.position + offset;
      // Keys increase here, which is the case append handles without a search.
      sections.append(section.adapterPosition, section);
      ++offset;
    }

    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return (enabled) ? contentAdapter.getItemCount() + sections.size() : 0;
  }

  /**
   * Header ids count down from Integer.MAX_VALUE by the header's index in the array. Content rows
   * keep the wrapped adapter's own id.
   */
  @Override public long getItemId(int position) {
    return isSection(position)
        ? Integer.MAX_VALUE - sections.indexOfKey(position)
        : contentAdapter.getItemId(toContentPosition(position));
  }

  @Override
  public int getItemViewType(int position) {
    return (isSection(position))
        ? TYPE_SECTION
        : contentAdapter.getItemViewType(toContentPosition(position)) + 1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder sectionViewHolder, int position) {
    if (isSection(position)) {
      SectionViewHolder holder = (SectionViewHolder) sectionViewHolder;
      holder.sectionText.setText(sections.get(position).title);
      // The count is made a string first, because setText with an int would treat it as a string
      // resource id.
      holder.sectionSum.setText(sections.get(position).sum+"");
    } else {
      contentAdapter.onBindViewHolder(sectionViewHolder, toContentPosition(position));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_SECTION) {
      View header = LayoutInflater.from(context)
          .inflate(sectionLayout, parent, false);
      return new SectionViewHolder(header, sectionTextId,sectionSumId);
    } else {
      // Undoes the +1 shift from getItemViewType.
      return contentAdapter.onCreateViewHolder(parent, viewType - 1);
    }
  }

  public static class SectionViewHolder extends RecyclerView.ViewHolder {

    public TextView sectionText;
    public TextView sectionSum;

    public SectionViewHolder(View itemView, int sectionTextId, int sectionSumId) {
      super(itemView);
      sectionText = (TextView) itemView.findViewById(sectionTextId);
      sectionSum = (TextView) itemView.findViewById(sectionSumId);

    }
  }

  /**
   * position is in content coordinates. adapterPosition is filled in by setSections and is only
   * meaningful after that call.
   */
  public static class Section {
    public int position; // relative position excluding headers
    public int adapterPosition;

    public CharSequence title;
    public int sum;

    public Section(int position, CharSequence title, int sum) {
      this.position = position;
      this.title = title;
      this.sum = sum;
    }

    public int getSum() {
      return sum;
    }

    public CharSequence getTitle() {
      return title;
    }
  }
}
