/*
 * An empty ViewModel subclass that adds no state or behaviour.
 */
package app.pdf.creator.ui.notifications

import androidx.lifecycle.ViewModel

class NotificationsViewModel : ViewModel()
