/*
 * Shows one booked lesson appointment row and reports clicks on editable rows to the holder's
 * event listener. The click listener is set once in init and reads the most recently bound item,
 * so a click acts on whatever data the row shows at that moment.
 */
package com.quaritor.learn.violin.view.privatelessons.lessonappointments

import appointments.LessonAppointmentItem
import app.ui.binding.BookedLessonAppointmentBinding
import com.squareup.picasso.Picasso
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.InvisibilityMode
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.listview.ListItemClickedEvent
import com.quaritor.learn.violin.view.core.safeLoad
import com.quaritor.learn.violin.view.core.setVisibility

class BookedLessonAppointmentViewHolder(
    val binding: BookedLessonAppointmentBinding
) : BaseAdapter.BaseHolder<LessonAppointmentItem>(binding.root) {

    /**
     * Null until the first bindData call; the click listener reads it.
     */
    private var data: LessonAppointmentItem? = null

    init {
        binding.root.setOnClickListener {
            val safeData = data
            // Rows that are not editable or not yet bound ignore clicks, and a null id is sent as
            // an empty string.
            if (safeData != null && safeData.isEditable) {
                eventListener?.onEvent(
                    ListItemClickedEvent(
                        bindingAdapterPosition,
                        safeData.id.orEmpty()
                    )
                )
            }
        }
    }

    override fun bindData(data: LessonAppointmentItem) {
        // Equal data is skipped, so rebinding an unchanged row does not reload its image.
        if (this.data == data)
            return

        this.data = data

        binding.editBooking.setVisibility(data.isEditable, InvisibilityMode.GONE)
        binding.recurringSymbol.setVisibility(data.isRecurring, InvisibilityMode.INVISIBLE)

        Picasso.get().safeLoad(data.imageUrl)
            .placeholder(R.drawable.placeholder_artist_image_square)
            .into(binding.teacherImage)

        binding.appointmentDate.text = data.date
        binding.appointmentTime.text = data.time
        binding.appointmentWith.text = data.teacherName
    }

}
