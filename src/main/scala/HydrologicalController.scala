/*
 * Connects hydrological station and event operations to message routing keys, so that an RPC
 * consumer can send incoming JSON payloads to them. Two controllers are injected. initRPC pairs
 * their handler methods with routing keys from HydrologicalRouting. Most entries also carry the
 * runtime class of a JSON reads or format object, while the read of all stations carries None. All
 * routes share the queue name HYDROLOGICAL_RPC and the RPC exchange from RoutingStore, and how
 * messages are consumed is left to the RPC trait.
 */
import javax.inject.{Inject, Singleton}

import controllers.{HydrologicalEventController, HydrologicalStationController}
import domain.input.{HydrologicalEventInput, HydrologicalStationInput}
import domain.{HydrologicalEvent, HydrologicalStation, WatermassHydrologicalLink}
import fr.aquasys.rabbitmq.api.constant.HydrologicalRouting._
import fr.aquasys.rabbitmq.api.{RPC, RoutingStore}
import play.api.libs.json.JsValue

/**
 * The implicit modifier on the first constructor parameter applies to the whole parameter list, so
 * both controllers are implicit values inside the class.
 */
@Singleton
class HydrologicalController @Inject()(
  implicit hydrologicalStationController: HydrologicalStationController,
  hydrologicalEventController: HydrologicalEventController
) extends RPC {

  /**
   * Returns the queue name, the exchange and the route table. Each `method _` eta-expands a
   * controller method into a JsValue => String function, so every listed handler must take one
   * JsValue and return a String, or this will not compile. The third element holds the Class of a
   * reads or format object, obtained through getClass, not the object itself.
   */
  override def initRPC(): (String, String, Seq[(JsValue => String, String, Option[Class[_]])]) = (
    HYDROLOGICAL_RPC, RoutingStore.RPC_EXCHANGE, Seq(
      (hydrologicalStationController.getAll _, HYDROLOGICAL_STATION_ALL_READ, None),
      (hydrologicalStationController.get _, HYDROLOGICAL_STATION_READ, Some(HydrologicalStation.codeRead.getClass)),
      (hydrologicalStationController.createHydrologicalStation _, HYDROLOGICAL_STATION_CREATE, Some(HydrologicalStationInput.hydrologicalStationInputFormat.getClass)),
      (hydrologicalStationController.updateHydrologicalStation _, HYDROLOGICAL_STATION_UPDATE, Some(HydrologicalStation.hydrologicalStationFormat.getClass)),
      (hydrologicalStationController.deleteHydrologicalStation _, HYDROLOGICAL_STATION_DELETE, Some(HydrologicalStation.idRead.getClass)),
      (hydrologicalStationController.getHydrologicalMeasures _, HYDROLOGICAL_STATION_MEASURE_ALL_READ, Some(HydrologicalStation.codeRead.getClass)),
      (hydrologicalStationController.getHydrologicalStationsByWaterShed _, HYDROLOGICAL_STATION_WATERSHED_READ, Some(HydrologicalStation.waterShedCodeRead.getClass)),
      (hydrologicalStationController.getHydrologicalStationsByWatermass _, HYDROLOGICAL_STATION_BY_WATERMASS_READ, Some(WatermassHydrologicalLink.watermassCode.getClass)),
      (hydrologicalStationController.getHydrologicalStationsByWatermass _, HYDROLOGICAL_STATION_BY_WATERMASS_READ, Some(WatermassHydrologicalLink.watermassCode.getClass)),
      (hydrologicalEventController.getEvents _, HYDROLOGICAL_STATION_EVENT_ALL_READ, Some(hydrologicalEventController.hydrologicalReads.getClass)),
      (hydrologicalEventController.addEvent _, HYDROLOGICAL_STATION_EVENT_CREATE, Some(HydrologicalEventInput.hydrologicalEventReads.getClass)),
      (hydrologicalEventController.deleteEvent _, HYDROLOGICAL_STATION_EVENT_DELETE, Some(HydrologicalEventInput.hydrologicalEventReads.getClass)),
      (hydrologicalEventController.updateEvent _, HYDROLOGICAL_STATION_EVENT_UPDATE, Some(HydrologicalEvent.hydrologicalEventReads.getClass)),
      (hydrologicalStationController.updateContact _, HYDROLOGICAL_STATION_CONTACT_UPDATE, Some(HydrologicalStation.hydrologicalStationContactReads.getClass)),
      (hydrologicalStationController.updateLocalisation _, HYDROLOGICAL_STATION_LOCALISATION_UPDATE, Some(HydrologicalStation.hydrologicalStationLocalisationReads.getClass)),
      (hydrologicalEventController.getEvent _, HYDROLOGICAL_STATION_EVENT_READ, Some(hydrologicalEventController.hydrologicalEventReads.getClass)),
      (hydrologicalEventController.getEventsByCampaign _, HYDROLOGICAL_STATION_EVENT_BY_CAMPAIGN_ALL_READ, Some(HydrologicalEvent.codeCampaignRead.getClass))
    )
  )
}
