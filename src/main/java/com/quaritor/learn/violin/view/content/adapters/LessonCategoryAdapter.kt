/*
 * Shows a list of CourseLessonCategory rows; each row has a tinted icon, a title, a tinted line
 * and a nested horizontal RecyclerView of that category's lessons, driven by a CourseAdapter. All
 * rows share one RecycledViewPool, so lesson item views can be reused between categories. The
 * lesson click listener passes unchanged from this adapter to each row holder and on to its
 * CourseAdapter. clearReferences walks the holders, which in turn clear and detach their nested
 * adapters.
 */
package com.quaritor.learn.violin.view.content.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaritor.learn.violin.model.content.CourseLessonCategory
import com.quaritor.learn.violin.model.content.SimpleLesson
import com.quaritor.learn.violin.view.core.RecyclerViewClickListener
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.setColorFilter
import app.ui.binding.WidgetRecyclerCategoryBinding

/**
 * Adapter to manage a list of lesson categories.
 * Each category will contain a list of lessons.
 */
class LessonCategoryAdapter(
    private val levels: ArrayList<CourseLessonCategory>,
    private var listener: RecyclerViewClickListener<SimpleLesson>?
) : BaseAdapter<CourseLessonCategory, LessonCategoryAdapter.LessonCategoryHolder>() {

    /**
     * Holders are added on creation, so clearReferences can reach every row built by this adapter.
     */
    private var holderList: ArrayList<LessonCategoryHolder> = arrayListOf()

    /**
     * One pool per adapter, handed to every row holder, so the nested lesson lists draw from the
     * same set of recycled lesson views.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    override fun clearReferences() {
        listener = null
        holderList.forEach { it.clearReferences() }
    }

    /**
     * Mutates the constructor's list in place; notifyDataSetChanged then rebinds all rows.
     */
    override fun updateData(newData: List<CourseLessonCategory>) {
        levels.clear()
        levels.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LessonCategoryHolder, position: Int) {
        holder.bindData(levels[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LessonCategoryHolder {

        val binding = WidgetRecyclerCategoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // The holder captures the listener current at creation, which is null after
        // clearReferences.
        val holder = LessonCategoryHolder(binding, viewPool, listener)
        holderList.add(holder)
        return holder
    }

    override fun getItemCount() = levels.size

    class LessonCategoryHolder(
        private val binding: WidgetRecyclerCategoryBinding,
        private val viewPool: RecyclerView.RecycledViewPool,
        private var listener: RecyclerViewClickListener<SimpleLesson>?
    ) : BaseAdapter.BaseHolder<CourseLessonCategory>(binding.root) {

        /**
         * The nested adapter is cleared first, so its holders drop their listeners, and then it is
         * detached. The as? cast makes the first step do nothing when no CourseAdapter is
         * attached.
         */
        override fun clearReferences() {
            super.clearReferences()
            (binding.recyclerView.adapter as? CourseAdapter)?.clearReferences()
            binding.recyclerView.adapter = null
            listener = null
        }

        override fun bindData(data: CourseLessonCategory) {
            binding.titleImage.background.setColorFilter(data.iconColorString)
            binding.sectionTitle.text = data.lessonCategoryString
            binding.titleLine.background.setColorFilter(data.categoryLineColorString)

            binding.recyclerView.apply {
                // Every bind builds a new layout manager and refills the row's CourseAdapter, so
                // no state carries over from the previous category.
                val horizontalLayoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

                // Lets the nested horizontal list prefetch four lesson items when its row is about
                // to scroll into view.
                horizontalLayoutManager.initialPrefetchItemCount = 4

                layoutManager = horizontalLayoutManager

                // A holder reused for another category keeps its CourseAdapter and only swaps in
                // the new lessons. Otherwise a new adapter is built on a copy of data.lessons, so
                // its later updateData calls do not modify the category's own list.
                val courseAdapter = adapter as? CourseAdapter
                if (courseAdapter != null) {
                    courseAdapter.updateData(data.lessons)
                } else {
                    // The listener is fixed when this adapter is created. On the reuse path above,
                    // the existing adapter keeps the listener it was built with.
                    adapter = CourseAdapter(
                        ArrayList(data.lessons),
                        listener
                    )
                }
                setRecycledViewPool(viewPool)
            }
        }
    }
}
