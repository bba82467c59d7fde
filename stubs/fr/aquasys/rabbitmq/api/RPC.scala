// Stand-in for the maker's RabbitMQ library, which no registry serves: written from this project's
// callers only. It does the real request/reply transport with amqp-client's RpcServer.
package fr.aquasys.rabbitmq.api

import com.rabbitmq.client.{AMQP, Connection, Delivery, RpcServer}
import play.api.libs.json.{JsValue, Json}

object RoutingStore {
  val RPC_EXCHANGE = "RPC_EXCHANGE"
}

trait Producer

trait RPC {

  /** The queue, its exchange and, per handler, the routing key that calls it (the class is carried, not used). */
  def initRPC(): (String, String, Seq[(JsValue => String, String, Option[Class[_]])])

  /**
   * Declares the exchange and the queue of initRPC, binds every routing key, then answers each request
   * with the string of its routing key's handler until the connection closes.
   */
  def serve(connection: Connection): Unit = {
    val (queue, exchange, handlers) = initRPC()
    val channel = connection.createChannel()
    channel.exchangeDeclare(exchange, "direct", true)
    channel.queueDeclare(queue, true, false, false, null)
    handlers.foreach { case (_, key, _) => channel.queueBind(queue, exchange, key) }
    val handlerByKey = handlers.map { case (handler, key, _) => key -> handler }.toMap
    new RpcServer(channel, queue) {
      override def handleCall(request: Delivery, replyProperties: AMQP.BasicProperties): Array[Byte] = {
        val reply = try handlerByKey(request.getEnvelope.getRoutingKey)(Json.parse(request.getBody)) catch {
          case e: Exception =>
            e.printStackTrace()
            Json.obj("error" -> 500).toString()
        }
        reply.getBytes("UTF-8")
      }
    }.mainloop()
  }
}
