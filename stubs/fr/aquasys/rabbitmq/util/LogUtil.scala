// Stand-in for the maker's RabbitMQ library, which no registry serves: the logger that this
// project's controllers and DAOs are handed. It writes to standard output and standard error.
package fr.aquasys.rabbitmq.util

class LogUtil {
  def info(message: String): Unit = println(s"[info] $message")

  def error(message: String): Unit = System.err.println(s"[error] $message")
}
