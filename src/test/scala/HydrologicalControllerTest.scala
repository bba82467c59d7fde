import anorm.SqlParser._
import anorm._
import fr.aquasys.rabbitmq.api.constant.HydrologicalRouting._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.{BeforeEach, Test}
import play.api.db.Database
import play.api.libs.json._

import scala.io.Source

/**
 * The program as Main builds it, against the PostgreSQL database of the settings (DB_URL), each job called through
 * the table of HydrologicalController.initRPC().
 */
object Program {
  private val injector = Main.injector()
  val database: Database = injector.getInstance(classOf[Database])
  private val handlers = injector.getInstance(classOf[HydrologicalController]).initRPC()._3
    .map { case (handler, key, _) => key -> handler }.toMap

  def call(key: String, message: JsValue): JsValue = Json.parse(handlers(key)(message))

  def query[T](sql: String, parser: ResultSetParser[T]): T = database.withConnection(implicit c => SQL(sql).as(parser))

  def execute(sql: String): Unit = database.withConnection(_.createStatement().execute(sql))

  def resetSchema(): Unit = {
    execute("drop table if exists stations_hydro, evenements_hydro, lien_hydro_masse_eau, hydro_1")
    execute(Source.fromResource("schema.sql").mkString)
  }

  def createStation(code: String, watershedCode: Int = 7): JsValue =
    call(HYDROLOGICAL_STATION_CREATE, Json.obj("code" -> code, "name" -> s"Station $code", "townCode" -> "33063",
      "watershedCode" -> watershedCode))
}

import Program._

class HydrologicalStationJobsTest {

  @BeforeEach def schema(): Unit = resetSchema()

  @Test def createNumbersFromTheHighestAndRefusesADuplicateCodehydro(): Unit = {
    assertEquals(Json.obj("update" -> 0, "insert" -> 1, "delete" -> 0, "id" -> 1), createStation("H1"))
    assertEquals(2, (createStation("H2") \ "id").as[Int])
    assertTrue((createStation("H1") \ "error").isDefined)
    assertTrue((call(HYDROLOGICAL_STATION_CREATE, Json.obj("name" -> 3)) \ "error").isDefined)
    assertEquals(List(("H1", "33063"), ("H2", "33063")), query("select codehydro, codecommunedeclaration " +
      "from stations_hydro order by codestation", (str(1) ~ str(2)).map(flatten).*))
  }

  @Test def getAllAnswersEveryStation(): Unit = {
    createStation("H1")
    createStation("H2")
    assertEquals(List("H1", "H2"), (call(HYDROLOGICAL_STATION_ALL_READ, Json.obj()) \\ "code").map(_.as[String]).toList)
  }

  @Test def getAnswersOneStationOr404Or400(): Unit = {
    createStation("H1")
    val station = call(HYDROLOGICAL_STATION_READ, Json.obj("code" -> 1))
    assertEquals(JsString("Station H1"), (station \ "name").get)
    assertEquals(Json.obj("error" -> 404), call(HYDROLOGICAL_STATION_READ, Json.obj("code" -> 9)))
    assertEquals(Json.obj("error" -> 400), call(HYDROLOGICAL_STATION_READ, Json.obj("code" -> "one")))
  }

  @Test def updateRewritesTheStation(): Unit = {
    createStation("H1")
    val station = call(HYDROLOGICAL_STATION_READ, Json.obj("code" -> 1)).as[JsObject] ++ Json.obj("name" -> "Renamed")
    assertEquals(Json.obj("update" -> 1, "insert" -> 0, "delete" -> 0), call(HYDROLOGICAL_STATION_UPDATE, station))
    assertEquals("Renamed", query("select nom from stations_hydro where codestation = 1", scalar[String].single))
  }

  @Test def deleteCountsTheDeletedStations(): Unit = {
    createStation("H1")
    assertEquals(Json.obj("update" -> 0, "insert" -> 0, "delete" -> 1), call(HYDROLOGICAL_STATION_DELETE, Json.obj("id" -> 1)))
    assertEquals(0, (call(HYDROLOGICAL_STATION_DELETE, Json.obj("id" -> 1)) \ "delete").as[Int])
    assertEquals(0, query("select count(*) from stations_hydro", scalar[Int].single))
  }

  @Test def measuresComeFromTheStationsOwnTable(): Unit = {
    createStation("H1")
    execute("insert into hydro_1 (date, valeur) values ('2026-03-01 10:00', 1.5)")
    assertEquals(List(1.5), (call(HYDROLOGICAL_STATION_MEASURE_ALL_READ, Json.obj("code" -> 1)) \\ "value").map(_.as[Double]).toList)
    assertEquals(Json.obj("error" -> 404), call(HYDROLOGICAL_STATION_MEASURE_ALL_READ, Json.obj("code" -> 2)))
    createStation("H2")
    assertEquals(Json.arr(), call(HYDROLOGICAL_STATION_MEASURE_ALL_READ, Json.obj("code" -> 2)))
    execute("alter table hydro_1 alter column date drop not null; insert into hydro_1 (valeur) values (2)")
    assertThrows(classOf[Exception], () => call(HYDROLOGICAL_STATION_MEASURE_ALL_READ, Json.obj("code" -> 1)))
  }

  @Test def watershedAnswersItsStations(): Unit = {
    createStation("H1")
    createStation("H2", watershedCode = 8)
    assertEquals(Json.arr(Json.obj("id" -> 1, "code" -> "H1", "name" -> "Station H1")),
      call(HYDROLOGICAL_STATION_WATERSHED_READ, Json.obj("code" -> 7)))
    assertEquals(Json.arr(), call(HYDROLOGICAL_STATION_WATERSHED_READ, Json.obj("code" -> 99)))
  }

  @Test def watermassAnswersItsLinkedStations(): Unit = {
    execute("insert into lien_hydro_masse_eau (code_me, codestation) values ('ME1', 4), ('ME2', 5)")
    assertEquals(Json.arr(Json.obj("id" -> 4, "watermassCode" -> "ME1")),
      call(HYDROLOGICAL_STATION_BY_WATERMASS_READ, Json.obj("code" -> "ME1")))
    assertEquals(Json.arr(), call(HYDROLOGICAL_STATION_BY_WATERMASS_READ, Json.obj("code" -> "ME9")))
  }

  @Test def contactUpdateSetsTheContactAndStampsTheUser(): Unit = {
    createStation("H1")
    assertEquals(Json.obj("update" -> 1, "insert" -> 0),
      call(HYDROLOGICAL_STATION_CONTACT_UPDATE, Json.obj("user" -> "alice", "id" -> 1, "contactCode" -> 5)))
    assertEquals((5, "alice", true), query("select codecontact, loginmaj, datemaj is not null from stations_hydro",
      (int(1) ~ str(2) ~ bool(3)).map(flatten).single))
  }

  @Test def localisationUpdateSetsTheCoordinatesAndStampsTheUser(): Unit = {
    createStation("H1")
    assertEquals(Json.obj("update" -> 1, "insert" -> 0), call(HYDROLOGICAL_STATION_LOCALISATION_UPDATE,
      Json.obj("user" -> "bob", "id" -> 1, "x" -> 1.5, "y" -> 2.5, "projection" -> 16)))
    assertEquals((1.5, 2.5, 16.0, "bob"), query("select x, y, typeprojection, loginmaj from stations_hydro",
      (double(1) ~ double(2) ~ double(3) ~ str(4)).map(flatten).single))
  }
}

class HydrologicalEventJobsTest {

  @BeforeEach def schema(): Unit = resetSchema()

  private def addEvent(station: Int, campaign: Int = 3): JsValue = call(HYDROLOGICAL_STATION_EVENT_CREATE,
    Json.obj("user" -> "alice", "event" -> Json.obj("code" -> station, "date" -> "2026-03-01", "comment" -> "check",
      "campaignCode" -> campaign)))

  @Test def createNumbersEventsPerStationAndStoresTheUser(): Unit = {
    assertEquals(Json.obj("eventId" -> 1), addEvent(1))
    assertEquals(Json.obj("eventId" -> 2), addEvent(1))
    assertEquals(Json.obj("eventId" -> 1), addEvent(2))
    assertEquals(Json.obj("error" -> 400), call(HYDROLOGICAL_STATION_EVENT_CREATE, Json.obj("event" -> Json.obj("code" -> 1))))
    assertEquals(List("alice", "alice", "alice"), query("select loginmaj from evenements_hydro", str(1).*))
  }

  @Test def getEventsAnswersTheStationsEventsOrEmptyOr400(): Unit = {
    addEvent(1)
    addEvent(1)
    addEvent(2)
    assertEquals(List(1, 2), (call(HYDROLOGICAL_STATION_EVENT_ALL_READ, Json.obj("id" -> 1)) \\ "number").map(_.as[Int]).toList)
    assertEquals(Json.arr(), call(HYDROLOGICAL_STATION_EVENT_ALL_READ, Json.obj("id" -> 3)))
    assertEquals(Json.obj("error" -> 400), call(HYDROLOGICAL_STATION_EVENT_ALL_READ, Json.obj("id" -> "1")))
  }

  @Test def getEventAnswersOneEvent(): Unit = {
    addEvent(1)
    val event = call(HYDROLOGICAL_STATION_EVENT_READ, Json.obj("hydrologicalStationId" -> 1, "eventId" -> 1))
    assertEquals(JsString("check"), (event \ "comment").get)
  }

  @Test def updateRewritesAnExistingEventOrAnswers404(): Unit = {
    addEvent(1)
    val event = call(HYDROLOGICAL_STATION_EVENT_READ, Json.obj("hydrologicalStationId" -> 1, "eventId" -> 1))
      .as[JsObject] ++ Json.obj("comment" -> "done")
    assertEquals(Json.obj("error" -> 200), call(HYDROLOGICAL_STATION_EVENT_UPDATE, Json.obj("event" -> event, "user" -> "bob")))
    assertEquals(("done", "bob"), query("select commentaires, loginmaj from evenements_hydro", (str(1) ~ str(2)).map(flatten).single))
    assertEquals(Json.obj("error" -> 404), call(HYDROLOGICAL_STATION_EVENT_UPDATE,
      Json.obj("event" -> (event ++ Json.obj("number" -> 2)), "user" -> "bob")))
  }

  @Test def deleteCountsTheDeletedEvents(): Unit = {
    addEvent(1)
    assertEquals(Json.obj("update" -> 0, "insert" -> 0, "delete" -> 1),
      call(HYDROLOGICAL_STATION_EVENT_DELETE, Json.obj("hydrologicalStationId" -> 1, "eventId" -> 1)))
    assertEquals(0, query("select count(*) from evenements_hydro", scalar[Int].single))
  }

  @Test def byCampaignAnswersTheCampaignsEvents(): Unit = {
    addEvent(1)
    addEvent(2, campaign = 4)
    assertEquals(List(2), (call(HYDROLOGICAL_STATION_EVENT_BY_CAMPAIGN_ALL_READ, Json.obj("code" -> 4)) \\ "code").map(_.as[Int]).toList)
  }
}
