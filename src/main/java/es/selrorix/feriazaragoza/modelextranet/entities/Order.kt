package es.selrorix.feriazaragoza.modelextranet.entities

/**
 * Respuesta de la API con la url para descargar el pdf del pedido
 */
data class Order(var pdfUrl: String)
