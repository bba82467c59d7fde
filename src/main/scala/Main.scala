import com.google.inject.{AbstractModule, Guice, Injector}
import com.rabbitmq.client.ConnectionFactory
import play.api.db.{Database, Databases}

/**
 * Starts the service: reads its settings from the environment (localhost defaults), connects PostgreSQL and RabbitMQ,
 * and serves the queue of HydrologicalController until stopped.
 */
object Main {

  private def setting(name: String, default: String): String = sys.env.getOrElse(name, default)

  /** The injector of the program, with the PostgreSQL database of the settings bound. */
  def injector(): Injector = {
    val database = Databases("org.postgresql.Driver", setting("DB_URL", "jdbc:postgresql://localhost:5432/hydrological"),
      config = Map("username" -> setting("DB_USER", "hydrological"), "password" -> setting("DB_PASSWORD", "hydrological")))
    Guice.createInjector(new AbstractModule {
      override def configure(): Unit = bind(classOf[Database]).toInstance(database)
    })
  }

  def main(args: Array[String]): Unit = {
    val factory = new ConnectionFactory()
    factory.setUri(setting("RABBITMQ_URI", "amqp://guest:guest@localhost:5672"))
    injector().getInstance(classOf[HydrologicalController]).serve(factory.newConnection())
  }
}
