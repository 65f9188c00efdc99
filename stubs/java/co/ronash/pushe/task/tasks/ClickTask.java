// Stand-in for co.ronash.pushe.task.tasks.ClickTask: the task named for notification clicks and dismissals.
package co.ronash.pushe.task.tasks;

public class ClickTask {
}
